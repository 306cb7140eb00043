/*
 * Shows the last guide page; its enter button records that the guide has been seen, opens the home
 * page and closes the guide.
 */
package com.alnedor.android.baobao.fristfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.HomePageActivity;

/**
 * 引导页3：按钮进入首页，并记下引导已看过（SplashScreenActivity 读 first_pref 的 isFirstIn）
 */
public class Guide3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide3, container, false);
        view.findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() changes the in-memory preferences at once and writes them to disk in the
                // background, so the click does not wait on storage.
                getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                        .putBoolean("isFirstIn", false).apply();
                startActivity(new Intent(getActivity(), HomePageActivity.class));
                // Finishing the guide's activity takes it off the back stack, so Back on the home
                // page does not lead to the guide again.
                getActivity().finish();
            }
        });
        return view;
    }
}
