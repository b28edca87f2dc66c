/*
 * Presenter and view pair for changing the password from the old one, a new one and its
 * confirmation. The view has one callback for success and one for each error kind, such as a wrong
 * old password, a bad new format, a mismatch, or new equal to old.
 */
package com.lanmero.shuttlebus.contract;

import com.lanmero.mvvm.presenter.BasePresenter;
import com.lanmero.mvvm.view.BaseView;

public interface ModifyPwdContract {

    interface ModifyPwdPresenter extends BasePresenter {
        void changePassword(String oldPwd, String newPwd, String confirmPwd);
    }

    interface ModifyPwdView extends BaseView<ModifyPwdPresenter> {
        void showModifySuccess();

        void showModifyError();

        void showOldPwdError();

        void showNewPwdFormatError();

        void showPwdMismatchError();

        void showOldNewSameError();
    }
}
