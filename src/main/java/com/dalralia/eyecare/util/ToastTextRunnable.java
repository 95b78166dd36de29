package com.dalralia.eyecare.util;

import android.content.Context;
import android.widget.TextView;

/**
 * This class implements the Runnable for supporting the post method for the toast
 * @see DeviceUtils#showToast(Context, int)
 */
final class ToastTextRunnable implements Runnable {
    /**
     * The view, context and id are held until run executes from the view's queue.
     */
    private TextView textView;
    private int id;
    private Context context;

    /**
     * The constructor to set the parameters with the instance variables.
     * @param textView the intance of the textview needed to change the text
     * @param context the context to get the string with Context#getString(int)
     * @param id the id of the string to choose the text
     */
    ToastTextRunnable(TextView textView, Context context, int id) {
        this.textView = textView;
        this.context = context;
        this.id = id;
    }

    @Override
    public void run() {
        // The string is resolved only when the posted message runs. An id that is not a string
        // resource throws Resources.NotFoundException here.
        textView.setText(context.getResources().getString(id));
    }

}
