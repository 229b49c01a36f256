package org.obretra.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows one web page, given by its URL.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    public WebViewFragment() {
        // Required empty public constructor
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.loadUrl(requireArguments().getString(ARG_URL));
        return webView;
    }

    /**
     * Implemented by the activities that show this fragment; it asks nothing of them.
     */
    public interface OnFragmentInteractionListener {
    }
}
