/*
 * Exercises the sub-account screens end to end under Robolectric against a test server that setUp
 * restarts and logs in as a merchant before every test. Each test starts one activity with start,
 * clicks its views, and reaches the next screen with follow, so the screens are walked in the
 * order a user would take them. Server replies arrive asynchronously, so results are checked
 * inside waitUntil Callables that re-read the views until they hold, and SMS codes are fetched
 * from StubServer rather than typed from a known value.
 */
package com.miviren.chejia.ui.personal.subaccountmanage;

import static com.miviren.chejia.ui.personal.aftermarket.Screens.count;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.follow;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.row;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.start;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.text;
import static com.miviren.chejia.TestServer.latestToast;
import static com.miviren.chejia.TestServer.waitForToast;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitFor;
import static com.miviren.chejia.ui.personal.aftermarket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.stubserver.StubServer;
import com.miviren.chejia.ui.personal.subaccountmanage.accountlist.AccountManageListActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.addaccount.AddAccountActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.detial.AccountActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.permissions.PermissionsSettingActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.permissions.SelectPermissionsActivity;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** List and enable/disable sub-accounts, add a sub-account, view one and edit its permissions. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Restarting first gives every test the same seeded accounts, so fixed expectations such
        // as the first row being 李四 hold regardless of what an earlier test changed.
        TestServer.restart();
        TestServer.login("merchant01", "merchant123");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, so work still pending against the server
        // is not left running into the next test's restart.
        TestServer.settle();
    }

    /**
     * Shared by several tests to read row 0 only after waitFor has been asked for one row; it
     * looks the XListView up again on every call, so it always reads the list as currently
     * rendered.
     */
    private static View firstRow(final AccountManageListActivity a) throws Exception {
        XListView list = (XListView) a.findViewById(R.id.xListView);
        waitFor(list, 1);
        return row(list, 0);
    }

    @Test
    public void listsSubAccountsAndDisablesThenEnablesOne() throws Exception {
        // The seed data shows 李四 first, with the button offering to disable the account because it
        // is currently enabled.
        final AccountManageListActivity a = start(AccountManageListActivity.class, null);
        View row = firstRow(a);
        assertEquals("李四", text(row, R.id.tvName));
        assertEquals("禁用账号", text(row, R.id.tvAcountOption));

        // Clicking does not change the row at once; the label flips only after the server reply
        // and list refresh, hence the poll below.
        row.findViewById(R.id.btnDisabledAccount).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                XListView list = (XListView) a.findViewById(R.id.xListView);
                // Requiring exactly one row as well as the new label checks that the toggle
                // updates the account in place rather than adding or dropping a row.
                return count(list) == 1 && "启用账号".equals(text(row(list, 0), R.id.tvAcountOption));
            }
        });
        // Row 0 is fetched again through firstRow because the view captured before the refresh may
        // no longer be the one on screen.
        firstRow(a).findViewById(R.id.btnDisabledAccount).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                XListView list = (XListView) a.findViewById(R.id.xListView);
                return count(list) == 1 && "禁用账号".equals(text(row(list, 0), R.id.tvAcountOption));
            }
        });
    }

    @Test
    public void addsNewSubAccountWithSmsThenGrantsFirstPermissions() throws Exception {
        AccountManageListActivity list = start(AccountManageListActivity.class, null);
        list.findViewById(R.id.btnAdd).performClick();
        // Adding starts at the mobile-number check; 13500000005 is a number the server has not
        // registered, so the flow continues to the new-account form.
        final CheckAccountActivity check = follow(list, CheckAccountActivity.class);
        ((EditText) check.findViewById(R.id.etMobile)).setText("13500000005");
        check.findViewById(R.id.btnNext).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check screen finishing is the sign that it has started the next activity,
                // which follow then picks up.
                return check.isFinishing();
            }
        });
        AddAccountActivity add = follow(check, AddAccountActivity.class);
        // The mobile typed on the check screen must be carried over to the form's phone field.
        assertEquals("13500000005", ((EditText) add.findViewById(R.id.editPhone)).getText().toString());
        add.findViewById(R.id.tvGetcode).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code only exists once the request reaches the stub server, so it is polled
                // for before being typed in.
                return StubServer.lastSmsCode("13500000005") != null;
            }
        });
        ((EditText) add.findViewById(R.id.editCode)).setText(StubServer.lastSmsCode("13500000005"));
        ((EditText) add.findViewById(R.id.editPwd)).setText("staff555");
        ((EditText) add.findViewById(R.id.editConfirmPwd)).setText("staff555");
        ((EditText) add.findViewById(R.id.editName)).setText("王五");
        add.findViewById(R.id.btnCreateSubAccount).performClick();
        // adding is a final alias of add so the anonymous Callable can refer to it.
        final AddAccountActivity adding = add;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adding.isFinishing();
            }
        });

        // After creation a success screen lets the first permissions be granted before returning
        // to the list.
        final CreateAftermarketSucActivity suc = follow(add, CreateAftermarketSucActivity.class);
        assertEquals("帐号：13500000005", text(suc.getWindow().getDecorView(), R.id.tvAccount));
        final ListView perms = (ListView) suc.findViewById(R.id.lvPermissions);
        waitFor(perms, 1);
        // Row 1 of the offered permissions is expected to be 子账号管理; only that one box is ticked,
        // so the detail later shows exactly one permission.
        View menu = row(perms, 1);
        assertEquals("子账号管理", ((CheckBox) menu.findViewById(R.id.cboxPermission)).getText().toString());
        menu.findViewById(R.id.cboxPermission).performClick();
        suc.findViewById(R.id.tvConfirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suc.isFinishing();
            }
        });

        // the list shows the new account, and its detail its one permission
        waitFor((XListView) list.findViewById(R.id.xListView), 2);
        // The new account appears as a second row after the seeded one, so 王五 is read at row index
        // 1.
        XListView rows = (XListView) list.findViewById(R.id.xListView);
        assertEquals("王五", text(row(rows, 1), R.id.tvName));
        // Position 2 is one past row index 1, the same offset used when
        // detailRemovesAndAddsPermissions clicks position 1 to open row 0.
        rows.performItemClick(null, 2, 2);
        AccountActivity detail = follow(list, AccountActivity.class);
        ListView granted = (ListView) detail.findViewById(R.id.lvPermissions);
        waitFor(granted, 1);
        // Exactly one granted row confirms that only the ticked permission was saved.
        assertEquals(1, count(granted));
        assertEquals("子账号管理", text(row(granted, 0), R.id.tvItem));
    }

    /**
     * Returns null both when no dialog was ever shown and when the latest one is closed, so it
     * serves directly as a wait condition.
     */
    private static TextView shownDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? (TextView) d.findViewById(R.id.tvContent) : null;
    }

    @Test
    public void registeredUserIsBoundWithSmsAndMerchantIsRefused() throws Exception {
        // The check screen is started on its own here to test the two refusal and binding paths of
        // an already registered number.
        final CheckAccountActivity check = start(CheckAccountActivity.class, null);
        EditText mobile = (EditText) check.findViewById(R.id.etMobile);
        mobile.setText("13600000004");
        check.findViewById(R.id.btnNext).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownDialogText() != null;
            }
        });
        // 13600000004 belongs to a merchant, so the screen refuses it with a message dialog
        // instead of moving on.
        assertEquals("该手机号已是商家账号，不能添加", shownDialogText().getText().toString());
        // tvKnow closes the refusal dialog; the next wait needs that, or it would succeed at once
        // on the earlier dialog still showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvKnow).performClick();

        // 13800000001 is a registered ordinary user, which leads to a confirm dialog and then the
        // bind screen instead of the new-account form.
        mobile.setText("13800000001");
        check.findViewById(R.id.btnNext).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownDialogText() != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        final BindAftermarketAccountActivity bind = follow(check, BindAftermarketAccountActivity.class);
        // The bind form is prefilled with the mobile from the check screen, as the add form is in
        // the previous test.
        assertEquals("13800000001", ((EditText) bind.findViewById(R.id.editPhone)).getText().toString());
        bind.findViewById(R.id.tvGetcode).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.lastSmsCode("13800000001") != null;
            }
        });
        ((EditText) bind.findViewById(R.id.editCode)).setText(StubServer.lastSmsCode("13800000001"));
        ((EditText) bind.findViewById(R.id.editName)).setText("王小明");
        bind.findViewById(R.id.btnConfirmBindAftermarket).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        CreateAftermarketSucActivity suc = follow(bind, CreateAftermarketSucActivity.class);
        // Binding ends on the same success screen as creating an account, showing the name entered
        // on the bind form.
        assertEquals("姓名：王小明", text(suc.getWindow().getDecorView(), R.id.tvName));
    }

    @Test
    public void detailRemovesAndAddsPermissions() throws Exception {
        AccountManageListActivity list = start(AccountManageListActivity.class, null);
        // Called only to wait until the list has a row, so the item click below has something to
        // open.
        firstRow(list);
        ((XListView) list.findViewById(R.id.xListView)).performItemClick(null, 1, 1);
        AccountActivity detail = follow(list, AccountActivity.class);
        // Before disabling, the detail screen reports the account as valid (有效).
        assertEquals("有效", text(detail.getWindow().getDecorView(), R.id.tvAccountStatus));
        final ListView granted = (ListView) detail.findViewById(R.id.lvPermissions);
        // The seeded account starts with four granted permissions, which later counts of 3 and 4
        // depend on.
        waitFor(granted, 4);

        // disabling from the detail screen, confirmed in a dialog, reaches the list through its refresh
        detail.findViewById(R.id.btnOption).performClick();
        // The disable request is sent only after the dialog's confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The status is unchanged right after confirming, which shows the screen waits for the
        // server reply before updating.
        assertEquals("有效", text(detail.getWindow().getDecorView(), R.id.tvAccountStatus));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "禁用".equals(text(detail.getWindow().getDecorView(), R.id.tvAccountStatus));
            }
        });
        final XListView rows = (XListView) list.findViewById(R.id.xListView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list activity, still alive under the detail screen, must reflect the change
                // without the test reloading it, with the row now offering to enable.
                return count(rows) == 1 && "启用账号".equals(text(row(rows, 0), R.id.tvAcountOption));
            }
        });

        detail.findViewById(R.id.btnPermissionsSetting).performClick();
        final PermissionsSettingActivity setting = follow(detail, PermissionsSettingActivity.class);
        final ListView own = (ListView) setting.findViewById(R.id.lvPermissions);
        waitFor(own, 4);
        // Deleting row 0 removes one permission, taking the list from 4 to 3 entries.
        row(own, 0).findViewById(R.id.btnDel).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(own) == 3;
            }
        });

        setting.findViewById(R.id.tvAddPermissions).performClick();
        final SelectPermissionsActivity select = follow(setting, SelectPermissionsActivity.class);
        ListView offered = (ListView) select.findViewById(R.id.lvPermissions);
        waitFor(offered, 1);
        View first = row(offered, 0);
        // With 门店管理 just removed, it is the first permission offered for adding back.
        assertEquals("门店管理", ((CheckBox) first.findViewById(R.id.cboxPermission)).getText().toString());
        first.findViewById(R.id.cboxPermission).performClick();
        select.findViewById(R.id.btnRight).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return select.isFinishing();
            }
        });
        // Robolectric does not pass a finished activity's result back on its own, so the select
        // screen's result code is handed to the setting screen by hand, with the select screen's
        // intent as the request.
        shadowOf(setting).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count returning to 4 with 门店管理 at the top confirms the re-added permission
                // is listed first.
                return count(own) == 4 && "门店管理".equals(text(row(own, 0), R.id.tvItem)) ;
            }
        });
    }

    @Test
    public void newAccountFormRefusesMismatchedPasswordsAndAWrongSmsCode() throws Exception {
        // The form is started directly with the mobile extra that the check screen would normally
        // supply.
        Bundle extras = new Bundle();
        extras.putString("mobile", "13500000006");
        AddAccountActivity add = start(AddAccountActivity.class, extras);
        add.findViewById(R.id.tvGetcode).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.lastSmsCode("13500000006") != null;
            }
        });
        // The real code is read only so that a different one can be typed in.
        String code = StubServer.lastSmsCode("13500000006");
        ((EditText) add.findViewById(R.id.editCode)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) add.findViewById(R.id.editPwd)).setText("staff666");
        ((EditText) add.findViewById(R.id.editConfirmPwd)).setText("staff667");
        ((EditText) add.findViewById(R.id.editName)).setText("赵六");
        add.findViewById(R.id.btnCreateSubAccount).performClick();
        // The password mismatch is caught locally, so its toast is checked right away without
        // waiting and before any SMS check can run.
        assertEquals(add.getString(R.string.confirm_password_error), latestToast());

        ((EditText) add.findViewById(R.id.editConfirmPwd)).setText("staff666");
        add.findViewById(R.id.btnCreateSubAccount).performClick();
        // With matching passwords the request reaches the server, which rejects the wrong code
        // with this toast.
        waitForToast("短信验证码错误");
        // A rejected code leaves the form open so the user can correct it.
        assertEquals(false, add.isFinishing());
    }
}
