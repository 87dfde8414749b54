/*
 * Shows short toasts, either as plain text or as a centred custom view with an icon. The public
 * image variants choose one of three drawables (success, mark info or failed) and all pass through
 * showToastView. The int overloads resolve a string resource first, and every method does nothing
 * when context is null.
 */
package com.sz9091.android.ggphysics.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sz9091.android.ggphysics.R;

/**
 * ToastUtil
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        // A null or empty message shows nothing.
        if ((null != context) && (!TextUtils.isEmpty(message))) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @方法描述：根据字符串资源id显示Toast
     */
    public static void showMessage(Context context, int messageId) {
        if (null != context) {
            // messageId must be a valid string resource, because an unknown id makes getString
            // throw.
            Toast.makeText(context, context.getResources().getString(messageId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 带图Toast
     */
    private static void showToastView(Context context, String content, int image) {
        // Inflates toast_view, sets the icon as the background of imgToast and the text of
        // tvToast, then shows the view centred for the short duration. Any exception, such as a
        // layout missing either view, is caught, and no toast appears.
        if (null != context) {
            Toast toast = null;
            try {
                View layout = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
                TextView title = layout.findViewById(R.id.tvToast);
                ImageView markIv = layout.findViewById(R.id.imgToast);
                markIv.setBackgroundResource(image);
                title.setText(content);
                if (null != toast) {
                    toast.cancel();
                }
                toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 带图Toast
     */
    public static void showSucessToastView(Context context, int messageId) {
        if (null != context) {
            // Resolves the resource here and passes the text to the String overload, which picks
            // the success icon.
            showSucessToastView(context, context.getString(messageId));
        }
    }

    /**
     * 带图Toast
     */
    public static void showSucessToastView(Context context, String content) {
        if (null != context) {
            showToastView(context, content, R.drawable.ic_operation_success);
        }
    }

    public static void showMarkInfoToastView(Context context, String content) {
        if (null != context) {
            showToastView(context, content, R.drawable.ic_operation_markinfo);
        }
    }


    /**
     * 带图Toast
     */
    public static void showMarkInfoToastView(Context context, int messageId) {
        if (null != context) {
            showMarkInfoToastView(context, context.getString(messageId));
        }
    }

    /**
     * 带图Toast
     */
    public static void showFailedToastView(Context context, String content) {
        if (null != context) {
            showToastView(context, content, R.drawable.ic_operation_failed);
        }
    }

    /**
     * 带图Toast
     */
    public static void showFailedToastView(Context context, int messageId) {
        if (null != context) {
            showFailedToastView(context, context.getString(messageId));
        }
    }


}
