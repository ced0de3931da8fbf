/*
 * Implements the batch-manage presenter contract without declaring any members of its own.
 */
package com.miviren.chejia.ui.product.manage;

public class BatchManagePresenter implements BatchManageContract.Presenter {
}
