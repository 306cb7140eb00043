/*
 * Binds a list of UserAddress records to rows that show the contact name, the phone and a joined
 * address line. Each row lets the user mark its address as the default, delete it after a
 * confirmation dialog, or open it for editing. The click listeners capture the row's position and
 * call ShopApiClient. The boolean "msg" in the JSON reply decides whether the shared addresses
 * list changes. A successful default change moves the flag and redraws through the adapter's
 * Handler; a successful delete removes the entry, redraws, and tells the empty listener once no
 * address is left.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.SetNewAddressActivity;
import com.alnedor.android.baobao.bean.UserAddress;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference, so removals and default flags set here change the caller's list as well.
     */
    private List<UserAddress> addresses;
    private boolean hasDefault=false;
    private int addressId;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call.
     */
    AddressViewHolder currentHolder=null;
    /**
     * Called when a delete leaves the list empty; it is called unconditionally then, so
     * setEmptyListener has to be called before any delete can empty the list.
     */
    private OnAddressListEmptyListener emptyListener;
    public AddressAdapter(Context context, List<UserAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return addresses!=null?addresses.size():0;
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {



        // Only a newly inflated row looks up its child views; a recycled row reuses the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.address_item, null);
            currentHolder=new AddressViewHolder();
            convertView.setTag(currentHolder);
            currentHolder.nameText = (TextView) convertView
                    .findViewById(R.id.address_uname);
            currentHolder.phoneText = (TextView) convertView
                    .findViewById(R.id.address_uihpone);
            currentHolder.addressText = (TextView) convertView.findViewById(R.id.user_addressTv);
            currentHolder.defaultText = (TextView) convertView.findViewById(R.id.is_morenTv);
            // Keeps the label text from the layout in the TextView's tag, so a recycled row that
            // last showed the default-address label can be reset to the original text for a
            // non-default address.
            currentHolder.defaultText.setTag(currentHolder.defaultText.getText());
            currentHolder.defaultIcon= (ImageView) convertView.findViewById(R.id.is_moren);
            currentHolder.editLayout= (LinearLayout) convertView.findViewById(R.id.set_addressLay);
            currentHolder.deleteLayout= (LinearLayout) convertView.findViewById(R.id.del_addressLay);
            currentHolder.noAddressLayout= (LinearLayout) convertView.findViewById(R.id.no_address_lay);
            currentHolder.addLayout= (LinearLayout) convertView.findViewById(R.id.addLay);
            currentHolder.defaultLayout= (LinearLayout) convertView.findViewById(R.id.is_morenLay);


        } else {
            currentHolder = (AddressViewHolder) convertView.getTag();
        }





        UserAddress address=addresses.get(position);
        addressId=address.getId();
        currentHolder.nameText.setText(address.getContactName());
        currentHolder.phoneText.setText(address.getTel());
        // When province and city are the same string, the province is left out so it is not shown
        // twice: province "X", city "X", area "Y", address "Z" gives "XYZ" rather than "XXYZ".
        if(address.getCity().equals(address.getProvince())){
            currentHolder.addressText.setText(address.getCity()+address.getArea()+address.getAddress());
        }else {
            currentHolder.addressText.setText(address.getProvince()+address.getCity()+address.getArea()+address.getAddress());

        }

        // Both branches set the icon, the label and the colour, because a recycled row may still
        // show the state of the address it held before.
        if(address.isDefaults()){
            hasDefault=true;
            currentHolder.defaultIcon.setImageResource(R.mipmap.icon_select);
            currentHolder.defaultText.setText("默认地址");
            currentHolder.defaultText.setTextColor(context.getResources().getColor(R.color.color_tab_drinkRed));
        }else if(!address.isDefaults()){
            hasDefault=false;
            currentHolder.defaultIcon.setImageResource(R.mipmap.icon_nor);
            currentHolder.defaultText.setText((CharSequence) currentHolder.defaultText.getTag());
            currentHolder.defaultText.setTextColor(context.getResources().getColor(R.color.color_tab_light_gray));
        }




            // Asks the server to make this row's address the default; the list only changes when
            // the reply's "msg" is true.
            currentHolder.defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopApiClient.getInstance(context).setDefaultAddress("" + (addresses.get(position).getId()), new ResultCallback() {
                        @Override
                        public void onFailure(BpztException e) {

                        }

                        @Override
                        public void onSuccess(ReturnData data) {

                        }

                        @Override
                        public void onStringResult(String ResultString) {
                            try {
                                // A reply that is not JSON, or that lacks a boolean "msg", throws
                                // JSONException, which is only printed, so the list stays as it
                                // was.
                                JSONObject obj=new JSONObject(ResultString);
                                boolean response=obj.getBoolean("msg");
                                if(response){
                                    currentHolder.defaultIcon.setImageResource(R.mipmap.icon_select);
                                    currentHolder.defaultText.setTextColor(context.getResources().getColor(R.color.color_tab_drinkRed));
                                    // Clears the flag on every address before setting it on the
                                    // chosen one, so exactly one address is flagged afterwards.
                                    for (UserAddress ua:addresses) {
                                        if(ua.isDefaults()){
                                            ua.setDefaults(false);
                                        }
                                    }
                                    addresses.get(position).setDefaults(true);
                                    Toast.makeText(context,"设置默认成功",Toast.LENGTH_SHORT).show();
                                    // Redraws through the Handler with what 0, the only case
                                    // handleMessage acts on; the rebind then draws every row's
                                    // icon and label from the updated flags.
                                    Message msg=new Message();
                                    msg.what=0;
                                    handler.sendMessage(msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onErrorCode(int code) {

                        }
                    });
                }
            });


        // Deleting needs confirmation: the first listener passed to the dialog only closes it, and
        // the second closes it and sends the delete request.
        currentHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomerDialog dialog=new CustomerDialog(context);
                dialog.AlertMessageDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ShopApiClient.getInstance(context).deleteAddress("" + (addresses.get(position).getId()), new ResultCallback() {
                            @Override
                            public void onFailure(BpztException e) {

                            }

                            @Override
                            public void onSuccess(ReturnData data) {

                            }

                            @Override
                            public void onStringResult(String ResultString) {
                                try {
                                    JSONObject obj=new JSONObject(ResultString);
                                    boolean response=obj.getBoolean("msg");
                                    if(response){
                                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                        // Removes by the position captured when the row was bound;
                                        // notifyDataSetChanged then rebinds every row, so the
                                        // later rows' listeners capture their shifted positions.
                                        addresses.remove(position);
                                        notifyDataSetChanged();
                                        // Reported only when this delete removed the last address.
                                        if(addresses.size()==0){
                                            emptyListener.onListEmpty();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorCode(int code) {

                            }
                        });
                    }
                },"是否删除这一条地址",null,"取消","确定");
            }
        });

        currentHolder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole UserAddress to SetNewAddressActivity under the "address" key;
                // the cast needs the bean to be Serializable at run time.
                Intent intent = new Intent(context,
                        SetNewAddressActivity.class);
                intent.putExtra("address", (Serializable) addresses.get(position));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so that binding does not search the layout again each time.
     */
    static class AddressViewHolder{
        TextView nameText,phoneText,addressText,defaultText;
        ImageView defaultIcon;
        LinearLayout editLayout,deleteLayout,noAddressLayout,addLayout,defaultLayout;

    }



    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that created the adapter; the default-address callback redraws the list through it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    notifyDataSetChanged();
                    break;

            }
        }
    };


    public void setEmptyListener(OnAddressListEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }



    /**
     * Callback for the moment a delete leaves no address in the list.
     */
    public interface OnAddressListEmptyListener{
        void onListEmpty();
    }
}
