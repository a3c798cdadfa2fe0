/*
 * Adapts a list of payment channels to list-view rows, one row per ChannelInfo in list order.
 * getView inflates or reuses a row layout resolved through SohuPluginLink. It then fills in the
 * name text, discount text and icon according to the channel type. getCount and getItem read the
 * caller's list directly, since it is held by reference.
 */
package com.sohu.pay.category;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.channel.ChannelInfo;

import java.util.List;

/***
 * 支付方式列表适配器.
 * 
 */
public final class PayCategoryAdapter extends BaseAdapter
{
    /** 要显示的支付方式列表 */
    private List<ChannelInfo> items;

    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    private Context context;

    /***
     * 构造函数
     * @param context
     * @param items
     */
    public PayCategoryAdapter(Context context, List<ChannelInfo> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * 
     * @see android.widget.Adapter#getCount()
     */


    public final int getCount()
    {
        // Reads the caller's list directly, so a null list throws here.
        return items.size();
    }

    /***
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    /**
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position)
    {
        // Row ids are just positions, so they change whenever the list changes.
        return position;
    }

    /***
     * 自定义view 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ChannelInfo channel = items.get(position);

        if (convertView == null)
        {
            // Inflated without a parent. A recycled convertView is reused as it is, and its text
            // and image are overwritten only in the branches below.
            convertView = ((Activity)context).getLayoutInflater().inflate(SohuPluginLink.getPaycategorylistitem_layout_file(), null);

        }
        
        // The channel type is parsed again for each branch test, and a non-numeric type throws
        // NumberFormatException. Types 80, 81 and 82 differ only in the icon drawable; any other
        // type returns the row without setting anything.
        if(Integer.parseInt(channel.getChannelType()) == 80){
	        final TextView text = (TextView) convertView.findViewById(SohuPluginLink.getPayitemtext_id_file());
	        text.setText(channel.getChannelName());
	        final TextView discounttext = (TextView) convertView.findViewById(SohuPluginLink.getPayitemdiscounttext_id_file());
	        // Cleared first so that a recycled row does not keep an earlier channel's discount.
	        discounttext.setText("");
	        if(!"100".equals(channel.getChannelDiscount())){
	        	// The discount is read in tenths: "85" gives 85 / 10 = 8.5 and shows "(8.5折)",
	        	// while "80" shows "(8.0折)". "100" leaves the text empty.
	        	discounttext.setText("(" + Double.parseDouble(channel.getChannelDiscount()) / 10 + "折)");
	        }
	        final ImageView image = (ImageView) convertView.findViewById(SohuPluginLink.getPayitemimg_id_file());
	        // Type 80 shows the drawable from getSzfpay_drawable_file.
	        image.setImageDrawable(context.getResources().getDrawable(SohuPluginLink.getSzfpay_drawable_file()));
        }
        else if(Integer.parseInt(channel.getChannelType()) == 81){
	        final TextView text = (TextView) convertView.findViewById(SohuPluginLink.getPayitemtext_id_file());
	        text.setText(channel.getChannelName());
	        final TextView discounttext = (TextView) convertView.findViewById(SohuPluginLink.getPayitemdiscounttext_id_file());
	        discounttext.setText("");
	        if(!"100".equals(channel.getChannelDiscount())){
	        	discounttext.setText("(" + Double.parseDouble(channel.getChannelDiscount()) / 10 + "折)");
	        }
	        final ImageView image = (ImageView) convertView.findViewById(SohuPluginLink.getPayitemimg_id_file());
	        // Type 81 uses the getAlipay_drawable_file icon.
	        image.setImageDrawable(context.getResources().getDrawable(SohuPluginLink.getAlipay_drawable_file()));
		        
        }
        else if(Integer.parseInt(channel.getChannelType()) == 82){
	        final TextView text = (TextView) convertView.findViewById(SohuPluginLink.getPayitemtext_id_file());
	        text.setText(channel.getChannelName());
	        final TextView discounttext = (TextView) convertView.findViewById(SohuPluginLink.getPayitemdiscounttext_id_file());
	        discounttext.setText("");
	        if(!"100".equals(channel.getChannelDiscount())){
	        	discounttext.setText("(" + Double.parseDouble(channel.getChannelDiscount()) / 10 + "折)");
	        }
	        final ImageView image = (ImageView) convertView.findViewById(SohuPluginLink.getPayitemimg_id_file());
	        // Type 82 uses the getUpomppay_drawable_file icon.
	        image.setImageDrawable(context.getResources().getDrawable(SohuPluginLink.getUpomppay_drawable_file()));
        }


        return convertView;
    }
}
