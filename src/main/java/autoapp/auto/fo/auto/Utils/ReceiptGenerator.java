package autoapp.auto.fo.auto.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import autoapp.auto.fo.auto.R;

public class ReceiptGenerator {

    private Context context;
    private TableLayout table;

    public ReceiptGenerator(Context cont){
        this.context = cont;
        table = new TableLayout(context);
        table.setShrinkAllColumns(true);
        table.setStretchAllColumns(true);
    }

    public TableLayout build(){
        return table;
    }

    public ReceiptGenerator addRow(String leftSide, String leftSideBottom, String rightSide){
        TableRow tr = stdRow();
        //leftside
        LinearLayout rowCont = genLin(10,1);
        rowCont.addView(textView(leftSide));
        TextView ints = textView(leftSideBottom, 7);
        ints.setTextColor(context.getResources().getColor(R.color.color_shadow));
        rowCont.addView(ints);
        tr.addView(rowCont);
        //rightSide
        tr.addView(genPrice(rightSide));

        table.addView(tr);
        return this;
    }
    public ReceiptGenerator addCountRow(String leftSide, String leftSideBottom, String rightSide){
        TableRow tr = stdRow();
        //leftside
        LinearLayout rowCont = genLin(10,0);
        TextView left = new TextView(context);
        TableRow.LayoutParams localLayoutParams = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.weight = 1f;

        left.setLayoutParams(localLayoutParams);
        left.setTextColor(context.getResources().getColor(R.color.black));
        left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        left.setGravity(Gravity.END);
        left.setText(leftSide);

        TextView ints = new TextView(context);
        TableRow.LayoutParams localLayoutParams2 = new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ints.setLayoutParams(localLayoutParams2);
        ints.setTextColor(context.getResources().getColor(R.color.light_gray));
        ints.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ints.setGravity(Gravity.END);
        ints.setText(leftSideBottom);
        rowCont.addView(left);
        rowCont.addView(ints);
        tr.addView(rowCont);
        //rightSide
        tr.addView(genPrice(rightSide));

        table.addView(tr);
        return this;
    }
    public ReceiptGenerator addSeparator(){
        TableRow tr = new TableRow(context);
        TableRow.LayoutParams trParams = new TableRow.LayoutParams();
        trParams.setMargins(0, 0, 0,0);
        tr.setLayoutParams(trParams);
        View v = new View(context);
        TableRow.LayoutParams localLayoutParams3 = new TableRow.LayoutParams(); //colDef params
        localLayoutParams3.height =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7f, context.getResources().getDisplayMetrics());;
        localLayoutParams3.weight = 1f;
        localLayoutParams3.setMargins(0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, context.getResources().getDisplayMetrics()),0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, context.getResources().getDisplayMetrics()));
        v.setLayoutParams(localLayoutParams3);
        v.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
        tr.addView(v);
        table.addView(tr);
        return this;
    }
    private TableRow stdRow(){
        TableRow tr = new TableRow(context);
        TableRow.LayoutParams trParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        trParams.topMargin = dpToPx(7);
        tr.setLayoutParams(trParams);
        return tr;
    }
    private TextView genPrice(String rightSide){
        TextView device = new TextView(context);
        TableRow.LayoutParams localLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.weight = 1f;
        localLayoutParams.span = 1;
        localLayoutParams.gravity = android.view.Gravity.CENTER_VERTICAL;


        device.setLayoutParams(localLayoutParams);
        device.setTextColor(context.getResources().getColor(R.color.black));
        device.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        device.setGravity(Gravity.END);
        device.setText(rightSide);
        return device;
    }
    private TextView textView(String t){
        return textView(t, 0);
    }
    private TextView textView(String t, int mt){
        TextView title = new TextView(context);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(-1,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;

        lp.topMargin = dpToPx(mt);
        title.setLayoutParams(lp);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(context.getResources().getColor(R.color.black));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.START);
        title.setText(t);
        return title;
    }
    private LinearLayout genLin(int i, int v){
        LinearLayout rowContainer = new LinearLayout(context);
        rowContainer.setOrientation(v);
        TableRow.LayoutParams localLayoutParams = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.weight = 1f;
        localLayoutParams.span = i;
        rowContainer.setLayoutParams(localLayoutParams);
        return rowContainer;
    }


    //change dp to px
    private int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }
    // change px to dp
    private int pxToDp(float px) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (px / metrics.density);
    }
}
