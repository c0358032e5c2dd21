/*
 * Builds three styled dialogs (a warning box, a text-entry box and a feedback form) and offers two
 * lookups: a key-value map read from a file through ConfigWriter, and a check for whether a
 * package is installed. Each dialog factory inflates its layout, fills its views and makes its
 * button dismiss the dialog. It then pins the window to the top-left and sets x, width and height
 * from Counters.screenWidth and Counters.screenHeight. The factories return the dialog without
 * showing it, so the caller must call show(). The feedback form turns the typed comment into a
 * mail intent that starts with device details.
 */
package com.draralia.crucigramas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.c;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draralia.crucigramas.loader.ConfigWriter;

import java.util.HashMap;

public class DialogHelper extends c {

    /**
     * Returns an unshown dialog showing msg and the drawable idImatge. Its width is fifteen
     * sixteenths of screenWidth: 800 gives w 750, x 50 and lp.x 25. Its height is three quarters
     * of screenHeight, and lp.y is not set here.
     */
    public static Dialog createWarningDialog(Context context, String msg, int idImatge) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
        dialog.setContentView(R.layout.custom_dialog_warning);
        TextView textWrn = dialog.findViewById(R.id.textWrn);
        textWrn.setText(msg);
        ImageView img = dialog.findViewById(R.id.imageWrn);
        img.setImageResource(idImatge);
        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOKWrn);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With LEFT|TOP gravity, lp.x and lp.y count from the screen's top-left corner instead of
        // shifting the window from the centre.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        int w = Counters.screenWidth - Counters.screenWidth / 16;
        int x = Counters.screenWidth - w;
        int h = Counters.screenHeight / 2 + Counters.screenHeight / 4;
        // x is halved so the dialog sits centred, as in createWikiDialog.
        lp.x = x / 2;
        lp.width = w;
        lp.height = h;
        return dialog;
    }

    /**
     * Builds the entry dialog: msg as its heading and the entry idEntrada below it. The dialog can
     * be cancelled with back or by tapping outside.
     */
    public static Dialog createWikiDialog(Context context, String msg, String idEntrada) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
        dialog.setContentView(R.layout.custom_dialog_wiki);
        ((TextView) dialog.findViewById(R.id.textWrn)).setText(msg);
        ((TextView) dialog.findViewById(R.id.textWiki)).setText(idEntrada);
        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOKWrn);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        // Width is seven eighths of screenWidth, and x is what remains. x is halved below so the
        // dialog sits centred: 800 gives w 700, x 100, lp.x 50.
        int w = Counters.screenWidth - Counters.screenWidth / 8;
        int x = Counters.screenWidth - w;
        // Height is three quarters of screenHeight: 1200 gives 600 + 300 = 900.
        int h = Counters.screenHeight / 2 + Counters.screenHeight / 4;
        lp.x = x / 2;
        // The fixed lp.y of 150 lowers the dialog by that many pixels on every screen size. An
        // alpha of 0.97 lets the screen behind show faintly.
        lp.y = 150;
        lp.width = w;
        lp.height = h;
        lp.alpha = 0.97f;
        return dialog;
    }

    /**
     * Returns an unshown dialog whose OK button, relabelled Send, rejects an empty comment and
     * otherwise hands the comment to a mail app. caption goes after the subject line, and hint,
     * when not null, is appended to the toast text.
     */
    public static Dialog createFeedbackDialog(final Context context, final String msg, final String caption, final String hint) {
        final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
        dialog.setContentView(R.layout.custom_dialog_feedback);
        final EditText text = dialog.findViewById(R.id.editText);
        TextView textWrn = dialog.findViewById(R.id.textWrn);
        textWrn.setText(msg);
        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOKWrn);
        dialogButtonOK.setText(context.getString(R.string.Send));
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable comment = text.getText();
                // The toast text is built in a msg local to this block, so the report header
                // further down still uses the msg parameter. The dialog stays open so the user can
                // type.
                if (text.getText().length() < 1) {
                    String msg;
                    if (hint != null)
                        msg = context.getString(R.string.comment) + hint;
                    else
                        msg = context.getString(R.string.comment);
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                String subject = "Feedback:" + context.getPackageName();
                // ACTION_SENDTO together with the mailto data set below limits the handlers to
                // mail apps. The subject and caption are joined with a newline.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject + '\n' + caption);
                try {
                    // The header holds msg, the device name, the SDK level and the app_version
                    // string, and ends with a ===== line. It is inserted at position 0 of the
                    // EditText's own Editable, so the field's text changes too. If building it
                    // throws, the trace is printed and the comment is sent without the header.
                    StringBuilder msgDesenvolupament = new StringBuilder(msg + '\n');
                    int version = Build.VERSION.SDK_INT;
                    msgDesenvolupament.append('\n' + "DEVICE:" + DeviceInfo.getDeviceName() + ',');
                    msgDesenvolupament.append("AND. VER:" + version + ',');
                    msgDesenvolupament.append("App. Version:" + context.getResources().getString(R.string.app_version) + '\n' + "=====" + '\n');
                    dialog.setTitle(subject);
                    comment.insert(0, msgDesenvolupament.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, comment);
                emailIntent.setData(Uri.parse("mailto:" + "feedback@crosswords.example"));
                // NEW_TASK lets startActivity run even when context is not an Activity.
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(emailIntent);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        // The keyboard request is posted 50 ms later so that it runs after the current layout
        // pass, once the field is on screen.
        text.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(text, 0);
            }

        }, 50);

        return dialog;
    }


    /**
     * Returns whatever map ConfigWriter.readMap builds from enciclopedia.txt; parsing and
     * missing-file handling are left to that method.
     */
    public static HashMap<String, String> loadEncyclopedia(Context context) {
        return ConfigWriter.readMap("enciclopedia.txt", context);
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, so reaching
     * the next line means it is. Flags 0 request no extra details.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
