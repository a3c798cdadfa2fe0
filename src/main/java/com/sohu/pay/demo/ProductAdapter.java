/*
 * Feeds a ListView from a product list the caller owns. getCount reports the list size. getView
 * inflates the row layout named by SohuPluginLink only for new rows, caches its three text views
 * in a ViewHolder tag, then fills the row from the product at that position.
 */
package com.sohu.pay.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.demo.ProductCatalog.Product;

import java.util.ArrayList;

/**
 * 显示供用户点击购买的道具Adapter
 */
public final class ProductAdapter extends BaseAdapter {

	private ArrayList<Product> items = null;
	private Context context;
	
	public ProductAdapter(Context context, ArrayList<Product> items) {
		// The list is kept by reference, so later changes by the caller are what getCount and
		// getView see.
		this.items = items;
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(SohuPluginLink.getProduct_info_layout_file(),null);
			holder.nameView= (TextView)convertView.findViewById(R.id.product_name);
			holder.descView= (TextView)convertView.findViewById(R.id.product_desc);
			holder.priceView= (TextView)convertView.findViewById(R.id.product_price);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no findViewById lookups repeat.
			holder = (ViewHolder)convertView.getTag();
		}
		holder.nameView.setText(items.get(position).title);
		holder.descView.setText(items.get(position).desc);
		// The price slot shows payId, for example "3" for the third demo product.
		holder.priceView.setText(items.get(position).payId);
		
		return convertView;
	}
	
	final class ViewHolder {
	    TextView nameView;
	    TextView descView;
	    TextView priceView;
	  }
	
}
