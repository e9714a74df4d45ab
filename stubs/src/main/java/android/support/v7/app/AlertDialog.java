// Stand-in for the support library's AlertDialog and its Builder, under the shrunk names the app
// calls, handed on to the framework's android.app.AlertDialog:
// a(text) title, b(text) message, a(text, l) / b(text, l) positive / negative button,
// a(l) / b(l) OK / Cancel button, a(cancelListener) on cancel, d() create.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog
{
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    public void show()
    {
        dialog.show();
    }

    public static class Builder
    {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context)
        {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder a(CharSequence title)
        {
            builder.setTitle(title);
            return this;
        }

        public Builder b(CharSequence message)
        {
            builder.setMessage(message);
            return this;
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener)
        {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder b(CharSequence text, DialogInterface.OnClickListener listener)
        {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder a(DialogInterface.OnClickListener listener)
        {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        public Builder b(DialogInterface.OnClickListener listener)
        {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        public Builder a(DialogInterface.OnCancelListener listener)
        {
            builder.setOnCancelListener(listener);
            return this;
        }

        public AlertDialog d()
        {
            return new AlertDialog(builder.create());
        }
    }
}
