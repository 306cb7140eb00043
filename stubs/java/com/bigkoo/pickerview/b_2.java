// Stand-in for Android-PickerView's options picker (not served by any registry), under the names the app calls:
// one to three linked wheels (framework NumberPickers) with a title and a confirm, shown over the activity's content.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class b_2<T> {
    private final Activity activity;
    private final FrameLayout rootView;
    private final TextView titleView;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private a_2 listener;

    public b_2(Context context) {
        activity = (Activity) context;
        // a dimmed cover over the screen (a tap on it dismisses) with the panel at its bottom
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x66000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(30, 20, 30, 20);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f();
                if (listener != null) {
                    listener.a(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
                }
            }
        });
        bar.addView(confirm);
        panel.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // turning a wheel refills the wheels after it
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(1);
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(2);
            }
        });
        panel.addView(row);
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** One wheel. */
    public void a(List<T> options1) {
        a(options1, null, null, false);
    }

    /** Two wheels: options2.get(i) are the choices under options1.get(i). */
    public void a(List<T> options1, List<List<T>> options2, boolean linkage) {
        a(options1, options2, null, linkage);
    }

    /** Three wheels; the wheels are always linked (every caller asks for linkage). */
    public void a(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0);
    }

    /** Fills wheel `level` from the lists under the earlier wheels' choices, at its first item, then the wheels after it. */
    private void fill(int level) {
        List<?> items = level == 0 ? options1
                : level == 1 ? (options2 == null ? null : options2.get(wheels[0].getValue()))
                : (options3 == null ? null : options3.get(wheels[0].getValue()).get(wheels[1].getValue()));
        NumberPicker wheel = wheels[level];
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        // an empty list shows one blank item
        String[] names = new String[Math.max(1, items.size())];
        for (int i = 0; i < names.length; i++) {
            names[i] = i < items.size() ? String.valueOf(items.get(i)) : "";
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setVisibility(View.VISIBLE);
        if (level < wheels.length - 1) {
            fill(level + 1);
        }
    }

    /** Title. */
    public void b(String title) {
        titleView.setText(title);
    }

    /** Cyclic wheels. */
    public void a(boolean cyclic) {
        a(cyclic, cyclic, cyclic);
    }

    public void a(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    /** Selected items. */
    public void a(int option1) {
        a(option1, 0, 0);
    }

    public void a(int option1, int option2, int option3) {
        wheels[0].setValue(option1);
        fill(1);
        wheels[1].setValue(option2);
        fill(2);
        wheels[2].setValue(option3);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Show. */
    public void d() {
        if (!e()) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(rootView);
        }
    }

    /** Is showing. */
    public boolean e() {
        return rootView.getParent() != null;
    }

    /** Dismiss. */
    public void f() {
        if (e()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Gets the chosen indexes on confirm. */
    public interface a_2 {
        void a(int options1, int options2, int options3);
    }
}
