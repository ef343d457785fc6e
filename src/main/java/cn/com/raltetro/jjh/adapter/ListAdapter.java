/*
 * Binds contacts from a Cursor to call-list rows and passes each rendered row, with its values
 * copied into ContentValues, to an optional OnItemRenderListener. The cursor starts out null, so
 * nothing shows until a cursor is supplied, for example through changeCursor or swapCursor.
 * newView inflates a row and stores a ViewHolder in its tag. bindView reads that tag, fills the
 * texts and then calls the listener.
 */
package cn.com.raltetro.jjh.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dy.util.L;
import cn.com.raltetro.jjh.R;

/**
 * 电话列表的数据适配器   
 */
public class ListAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    private Activity mContext;
    private OnItemRenderListener listener;
    public ListAdapter(Context context,OnItemRenderListener listener) {
        super(context, null);
        this.inflater = LayoutInflater.from(context);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        this.mContext=(Activity)context;
        this.listener=listener;
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.call_phone_list_item, null);
        ViewHolder holder = new ViewHolder();
        
        holder.name= (TextView)convertView.findViewById(R.id.name);
        holder.spell= (TextView)convertView.findViewById(R.id.spell);
        holder.phone= (TextView)convertView.findViewById(R.id.phone);
        holder.city= (TextView)convertView.findViewById(R.id.city);        
        holder.call=(ImageView)convertView.findViewById(R.id.call);
        
        convertView.setTag(holder);
		return convertView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Columns are read by index: 0 id, 1 name, 2 number, 3 pinyin, 4 sort key, 5 address, so
        // the cursor's projection must follow this order.
        String id = cursor.getString(0);
        String address=cursor.getString(5);
        String name = cursor.getString(1);
        String phone = cursor.getString(2);
        String sortKey = cursor.getString(4);
        String pinyin=cursor.getString(3);
        
        L.d(this.getClass(), name);
        L.d(this.getClass(), cursor.getString(2));        
        L.d(this.getClass(), sortKey);
        L.d(this.getClass(), pinyin);
        // Strips the +86 country prefix, so "+86" followed by 11 digits is shown as just the 11
        // digits.
        if(phone!=null && phone.startsWith("+86"))
        {
        	phone=phone.substring(3);        	
        }
        // A null name shows the number instead, and other null fields show as empty text.
        holder.name.setText(name==null?phone:name);
        holder.spell.setText(pinyin==null?"":pinyin);
        holder.phone.setText(phone==null?"":phone);
        holder.city.setText(address==null?"":address);   
        
        // The listener gets the number with the +86 prefix already removed, and name may still be
        // null here.
        ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("number", phone);
		cv.put("sort_key", sortKey);
		cv.put("pinyin", pinyin);
		cv.put("address", address);
		
        // The listener runs after the texts are set, so it can override anything bindView put on
        // the row.
        if(listener!=null)
        	listener.onItemRender(view, cv);
    }
    
    /**
     * 视图渲染时的事件监听器
     * 
     */
    public interface OnItemRenderListener{
    	
    	/**
    	 * 渲染时的回调方法
		 * @param view
		 * @param cv
		 */
		public void onItemRender(View view,ContentValues cv);
	}
    
    /**
     * newView stores one of these in each row's tag; because it is public, code holding a row
     * view, such as the render listener, can cast getTag() to it.
     */
    public class ViewHolder
    {
    	public TextView   name;
        public TextView   spell;
        public TextView   phone;
        public TextView   city;
        public ImageView  call;
    }
}
