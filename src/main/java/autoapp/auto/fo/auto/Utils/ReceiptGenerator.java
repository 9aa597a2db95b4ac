/*
 * Builds a receipt as a TableLayout in code, adding one TableRow per call. Each add method appends
 * a row and returns the same generator, so calls can be chained. build hands back the table
 * itself, which keeps any rows added later. Description rows put a label block spanning ten
 * columns beside a right-aligned price cell, and separator rows hold a thin gray line. Spacing is
 * given in dp and turned into pixels with the system display density.
 */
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

    public ReceiptGenerator(Context context){
        this.context = context;
        table = new TableLayout(context);
        // Shrink and stretch on all columns let cells both narrow to fit and widen to fill the
        // table width. Together with the single-line ellipsized labels, this keeps long text from
        // pushing prices out of view.
        table.setShrinkAllColumns(true);
        table.setStretchAllColumns(true);
    }

    public TableLayout build(){
        return table;
    }

    /**
     * Adds a row whose left side stacks a one-line title over a shadow-colored second line placed
     * 7dp lower. The price sits on the right.
     */
    public ReceiptGenerator addRow(String leftSide, String leftSideBottom, String rightSide){
        TableRow tr = stdRow();
        //leftside
        LinearLayout rowCont = genLin(10, LinearLayout.VERTICAL);
        rowCont.addView(textView(leftSide));
        TextView bottom = textView(leftSideBottom, 7);
        bottom.setTextColor(context.getResources().getColor(R.color.color_shadow));
        rowCont.addView(bottom);
        tr.addView(rowCont);
        //rightSide
        tr.addView(genPrice(rightSide));

        table.addView(tr);
        return this;
    }
    /**
     * Lays the left side out horizontally. The label gets width 0 with weight 1, so it takes
     * whatever space the light-gray count text leaves after wrapping its content. Both texts are
     * end-aligned, so the label sits against the count.
     */
    public ReceiptGenerator addCountRow(String leftSide, String leftSideBottom, String rightSide){
        TableRow tr = stdRow();
        //leftside
        LinearLayout rowCont = genLin(10, LinearLayout.HORIZONTAL);
        TextView left = new TextView(context);
        TableRow.LayoutParams leftParams = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.weight = 1f;

        left.setLayoutParams(leftParams);
        left.setTextColor(context.getResources().getColor(R.color.black));
        left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        left.setGravity(Gravity.END);
        left.setText(leftSide);

        TextView bottom = new TextView(context);
        TableRow.LayoutParams bottomParams = new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        bottom.setLayoutParams(bottomParams);
        bottom.setTextColor(context.getResources().getColor(R.color.light_gray));
        bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bottom.setGravity(Gravity.END);
        bottom.setText(leftSideBottom);
        rowCont.addView(left);
        rowCont.addView(bottom);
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
        TableRow.LayoutParams lineParams = new TableRow.LayoutParams(); //colDef params
        lineParams.height =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7f, context.getResources().getDisplayMetrics());
        lineParams.weight = 1f;
        lineParams.setMargins(0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, context.getResources().getDisplayMetrics()),0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, context.getResources().getDisplayMetrics()));
        v.setLayoutParams(lineParams);
        v.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
        tr.addView(v);
        table.addView(tr);
        return this;
    }
    /**
     * Every content row starts with a 7dp top margin, for example 21 px at density 3.0.
     */
    private TableRow stdRow(){
        TableRow tr = new TableRow(context);
        TableRow.LayoutParams trParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        trParams.topMargin = dpToPx(7);
        tr.setLayoutParams(trParams);
        return tr;
    }
    /**
     * Price cell with weight 1 and span 1, vertically centered, holding end-aligned black text at
     * 18sp.
     */
    private TextView genPrice(String rightSide){
        TextView price = new TextView(context);
        TableRow.LayoutParams priceParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceParams.weight = 1f;
        priceParams.span = 1;
        priceParams.gravity = Gravity.CENTER_VERTICAL;


        price.setLayoutParams(priceParams);
        price.setTextColor(context.getResources().getColor(R.color.black));
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        price.setGravity(Gravity.END);
        price.setText(rightSide);
        return price;
    }
    private TextView textView(String text){
        return textView(text, 0);
    }
    /**
     * Single-line label at 18sp that is ellipsized at the end. marginTop is given in dp and
     * converted here, so 0 adds no gap.
     */
    private TextView textView(String text, int marginTop){
        TextView title = new TextView(context);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;

        lp.topMargin = dpToPx(marginTop);
        title.setLayoutParams(lp);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(context.getResources().getColor(R.color.black));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.START);
        title.setText(text);
        return title;
    }
    /**
     * Wraps the left-side views. Both row types pass 10 as span, so this container covers ten
     * table columns next to the one-column price.
     */
    private LinearLayout genLin(int span, int orientation){
        LinearLayout rowContainer = new LinearLayout(context);
        rowContainer.setOrientation(orientation);
        TableRow.LayoutParams containerParams = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.weight = 1f;
        containerParams.span = span;
        rowContainer.setLayoutParams(containerParams);
        return rowContainer;
    }


    //change dp to px
    private int dpToPx(float dp) {
        // Uses the system-wide display metrics rather than the context's. The cast truncates, so
        // 7dp at density 1.5 gives 10.5 and becomes 10 px.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }
    // change px to dp
    private int pxToDp(float px) {
        // Inverse of dpToPx and also truncating: 21 px at density 2.0 gives 10.5, which becomes
        // 10.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (px / metrics.density);
    }
}
