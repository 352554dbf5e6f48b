/*
 * Feeds a calendar grid in which list holds day labels and pointedList holds the stamp code for
 * the day at the same index. getView reuses cells through a ViewHolder. It shows the day number
 * and a circle, or for today only the stamp, and colours positions 0, 7, 14 and so on as days off.
 * While binding today's cell it keeps that cell's stamp ImageView in imageToday. changeStampImage
 * can then record a new code and update the visible stamp at once without a full redraw.
 */
package com.fenlera.svc.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlera.R;

import java.util.List;

public class GridDateAdapter extends BaseAdapter {
    /**
     * Stored without one leading zero so it matches labels such as "5" in list.
     */
    private String strToday;
    private LayoutInflater inflater;

    private Context mContext;
    private List<String> list;
    /**
     * Must be the same length as list with no null entries, because getView switches on each
     * entry. The caller's list itself is held and changed by changeStampImage.
     */
    private List<String> pointedList;


    /**
     * Stamp view of the cell currently bound to today, or null when no bound cell shows today.
     */
    private ImageView imageToday;


    /**
     * Only stored for callers through the setters and getters; getView does not read them.
     */
    private int width;
    private int height;


    private class ViewHolder{
        TextView textDate;
        ImageView imgStamp;
        ImageView imgCircle;
    }


    public GridDateAdapter(Context context, List<String> list, List<String> pointedList, String strToday){
        this.mContext = context;
        this.list = list;
        this.pointedList = pointedList;

        // Throws on an empty string. Example: "07" becomes "7", while "00" becomes "0", since only
        // the first character is dropped.
        if(strToday.substring(0,1).equals("0"))
            this.strToday = strToday.substring(1);
        else
            this.strToday = strToday;

        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setWidth(int i){
        this.width = i;
    }

    public int getWidth(){
        return this.width;
    }

    public void setHeight(int i){
        this.height = i;
    }

    public int getHeight(){
        return this.height;
    }


    public void setImageView(ImageView img){
        this.imageToday = img;
    }

    /**
     * Keeps the code as today's, so today's cell shows it whenever it is drawn again. The image is
     * changed now only while a cell shows today. Codes other than those listed leave it unchanged
     * until the cell is drawn again.
     */
    public void changeStampImage(String strStamp){
        // If today is not in list, indexOf gives -1 and set throws IndexOutOfBoundsException, so
        // today must be one of the labels.
        pointedList.set(list.indexOf(strToday), strStamp);
        if (imageToday == null)
            return;

        switch (strStamp){
            case "1":
                imageToday.setImageResource(R.drawable.ic_stamp_01);
                break;
            case "2":
                imageToday.setImageResource(R.drawable.ic_stamp_02);
                break;
            case "3":
                imageToday.setImageResource(R.drawable.ic_stamp_03);
                break;
            case "4":
                imageToday.setImageResource(R.drawable.ic_stamp_04);
                break;
            case "5":
                imageToday.setImageResource(R.drawable.ic_stamp_05);
                break;
            case "C":
                imageToday.setImageResource(R.drawable.ic_stamp_combo);
                break;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and looks up the child views once per new cell; a recycled cell brings its
        // holder back through the tag.
        if(convertView == null){
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_attend_calendar_date, parent, false);
            holder.textDate = (TextView) convertView.findViewById(R.id.text_date);
            holder.imgStamp = (ImageView) convertView.findViewById(R.id.img_stamp);
            holder.imgCircle = (ImageView) convertView.findViewById(R.id.img_circle_background);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // 날짜 출력
        holder.textDate.setText(getItem(position) + "");

        // 주말 화면 표시(일요일 텀 색상 변경)
        if(position % 7 == 0){
            holder.textDate.setTextColor(ContextCompat.getColor(mContext, R.color.calendar_date_dayoff));
        }

        // 당일 데이터 설정
        if(strToday.equals(list.get(position))){
            // 출석 스탬프 이미지 교체
            setImageView(holder.imgStamp);

            // 날짜, 날짜 배경 이미지(동그라미) 숨기기
            holder.textDate.setVisibility(View.GONE);
            holder.imgCircle.setVisibility(View.GONE);
        }else{
            // A cell given back for another day no longer shows today.
            if (imageToday == holder.imgStamp)
                setImageView(null);

            holder.textDate.setVisibility(View.VISIBLE);
            holder.imgCircle.setVisibility(View.VISIBLE);
        }

        // 출석 정보에 따라 다른 stamp 화면 출력
        switch (pointedList.get(position)){
            case "1" :
                holder.imgStamp.setImageResource(R.drawable.ic_stamp_01);
                break;
            case "2":
                holder.imgStamp.setImageResource(R.drawable.ic_stamp_02);
                break;
            case "3":
                holder.imgStamp.setImageResource(R.drawable.ic_stamp_03);
                break;
            case "4":
                holder.imgStamp.setImageResource(R.drawable.ic_stamp_04);
                break;
            case "5":
                holder.imgStamp.setImageResource(R.drawable.ic_stamp_05);
                break;
            case "C":
                holder.imgStamp.setImageResource(R.drawable.ic_stamp_combo);
                break;
            default:
                holder.imgStamp.setImageDrawable(null);
                break;
        }

        return convertView;
    }
}
