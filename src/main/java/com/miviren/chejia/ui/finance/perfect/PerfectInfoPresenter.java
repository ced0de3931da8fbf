/*
 * An empty class that does not implement PerfectInfoContract.Presenter.
 */
package com.miviren.chejia.ui.finance.perfect;

public class PerfectInfoPresenter {
}
