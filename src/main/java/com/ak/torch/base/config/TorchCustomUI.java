/*
 * Lets an implementation show the SDK's dialogs in its own UI. A TorchAdDialog carries the title,
 * message, outside-touch flag and a DialogListener, and is passed to showDialog; onDialogYes and
 * onDialogNo carry the user's answer back. SDKConfig.mTorchCustomUI holds the implementation.
 */
package com.ak.torch.base.config;

public interface TorchCustomUI {

    public class TorchAdDialog {

        private String mTitle;
        private String mMessage;
        private boolean mCancelableOnTouchOutside;
        private DialogListener mDialogListener;

        /**
         * All fields are private and set only here, with getters and no setters, so a dialog's
         * contents cannot change after creation.
         */
        public TorchAdDialog(String title, String message, boolean cancelableOnTouchOutside,
                             DialogListener dialogListener) {
            super();
            this.mTitle = title;
            this.mMessage = message;
            this.mCancelableOnTouchOutside = cancelableOnTouchOutside;
            this.mDialogListener = dialogListener;
        }

        public DialogListener getDialogListener() {
            return mDialogListener;
        }


        public String getMessage() {
            return mMessage;
        }

        public String getTitle() {
            return mTitle;
        }

        public boolean isCancelableOnTouchOutside() {
            return mCancelableOnTouchOutside;
        }

    }

    public interface DialogListener {
        public abstract void onDialogYes();

        public abstract void onDialogNo();
    }

    public boolean showDialog(TorchAdDialog torchAdDialog);
}
