package com.quavafen.ad.chuanshanjia.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loanhome.bearbill.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the popups that AdDialogHelper shows: the ad of the JSON it is given (its title) under
 * a heading, and a close control. Closing it, by the control or by back, calls onClosed once.
 */
abstract class AdDialogFragment extends DialogFragment {
    static final String ARG_JSON = "json";
    static final String ARG_SHOW_TYPE = "showType";

    private boolean closed;

    /**
     * Keeps what the dialog shows: the ad JSON, and the showType that picks a sign heading.
     */
    static <T extends AdDialogFragment> T withArguments(T fragment, String json, String showType) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        args.putString(ARG_SHOW_TYPE, showType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The string resource shown above the ad.
     */
    abstract int getHeading();

    /**
     * Called once, when the dialog is closed.
     */
    void onClosed() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad, container, false);
        ((TextView) view.findViewById(R.id.ad_heading)).setText(getHeading());
        ((TextView) view.findViewById(R.id.ad_title)).setText(getAdTitle());
        view.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!closed) {
            closed = true;
            onClosed();
        }
    }

    private String getAdTitle() {
        try {
            return new JSONObject(getArguments().getString(ARG_JSON)).optString("title");
        } catch (JSONException e) {
            return "";
        }
    }
}
