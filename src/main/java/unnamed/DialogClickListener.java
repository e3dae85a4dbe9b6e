/*
 * Routes the two buttons of an AgreementDialog to its listener, with kind 0 confirming and kind 1
 * notifying dismissal and then closing the dialog.
 */
package unnamed;

import android.view.View;

import app.ui.agreement.AgreementDialog;
import support.jvm.internal.Preconditions;

public final class DialogClickListener implements View.OnClickListener {
    // 0: confirm, 1: dismiss and close the dialog
    public final int kind;

    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                // checkNotNull throws if no listener was set on the dialog before the click.
                AgreementDialog.Listener listener = ((AgreementDialog) this.target).listener;
                Preconditions.checkNotNull(listener);
                listener.onConfirm();
                return;
            }
            case 1: {
                AgreementDialog.Listener listener = ((AgreementDialog) this.target).listener;
                Preconditions.checkNotNull(listener);
                // The listener is notified before the dialog closes, so it still sees an open
                // dialog.
                listener.onDismiss();
                ((AgreementDialog) this.target).dismiss();
                return;
            }
            default: {
                throw null;
            }
        }
    }
}
