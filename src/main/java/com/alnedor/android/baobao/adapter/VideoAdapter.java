/*
 * Fills list rows with each VideoBean's name, creation time, play length and cover picture,
 * reusing row views through a holder kept in the view's tag. Both times are formatted with
 * SimpleDateFormat set to GMT, so the device's time zone does not shift them. The cover is handed
 * to ImageLoader together with the bean's picture value.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.VideoBean;
import com.alnedor.android.baobao.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class VideoAdapter extends BaseAdapter {

    private Context context;
    private List<VideoBean> videos;
    private ImageLoader imageLoader;

    public VideoAdapter(Context context, List<VideoBean> videos) {
        this.context = context;
        this.videos = videos;
        imageLoader=new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return videos!=null?videos.size():0;
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.video_list_item,null);
            holder=new VideoViewHolder();
            convertView.setTag(holder);
            holder.nameText= (TextView) convertView.findViewById(R.id.video_name);
            holder.timeText= (TextView) convertView.findViewById(R.id.video_time);
            holder.lengthText= (TextView) convertView.findViewById(R.id.video_long);
            holder.coverImage= (ImageView) convertView.findViewById(R.id.video_iv);
        }else {
            holder= (VideoViewHolder) convertView.getTag();
        }

        holder.nameText.setText(videos.get(position).getVideoname());
        holder.timeText.setText(formatDate(videos.get(position).getGmtcreate())+"");
        int time=videos.get(position).getVideotime();
        holder.lengthText.setText(formatSeconds(time));
        // The ImageLoader created once in the constructor gets the row's ImageView and the picture
        // value on every bind.
        imageLoader.loadImage(holder.coverImage,videos.get(position).getVidiopic());
        return convertView;
    }

    static class VideoViewHolder{
        TextView nameText,timeText,lengthText;
        ImageView coverImage;

    }


    /**
     * Treats the length in seconds as milliseconds since the epoch and prints hour, minute and
     * second in GMT, which reads as a duration: 3725 gives "01:02:05". HH is the hour of the day,
     * so 90000 seconds (25 hours) gives "01:00:00".
     */
    private String formatSeconds(int time){
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String hms = formatter.format(Long.valueOf(time*1000));
       return hms;
    }


    /**
     * Takes gmtcreate as milliseconds since the epoch and prints it in GMT, e.g. 0 gives
     * "1970-01-01 00:00:00".
     */
    private String formatDate(long time){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String hms = formatter.format(time);
        return hms;
    }
}
