/*
 * Shows the first guide page by inflating its layout without attaching it to the container, since
 * the fragment framework attaches the returned view itself.
 */
package com.alnedor.android.baobao.fristfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedor.android.baobao.R;

/**
 * 引导页1
 */
public class Guide1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide1, container, false);
    }
}
