/*
 * Binds a list of saved logins to rows of a popup list; each row shows a user name and a check
 * mark when that name equals the text now in the account field. Tapping a row's name closes the
 * popup, writes that login's name and password into the caller's account and password fields,
 * keeps the password in mCurrPassword, and redraws the list so the mark moves. The text fields and
 * popup belong to the caller and are changed on each tap.
 */
package com.zennolio.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.List;

public class XxAccountAdapter extends BaseAdapter {

	private Context mContext;
	private TextView mAccount;
	private TextView mPassword;
	private List<LoginInfo> mLoginInfoList;
	private LayoutInflater mInflater;
	private String mCurrPassword;
	@Override
	public int getCount() {
		// The list reference from the constructor is kept, not copied, so later changes to it show
		// after notifyDataSetChanged.
		return mLoginInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String name = mLoginInfoList.get(position).getU();
		final String password = mLoginInfoList.get(position).getP();
		 Holder holder;
		// A row is inflated only when there is no recycled view; the holder stored in the tag
		// means findViewById runs once per row view.
		if(convertView == null){
			convertView = mInflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup"), null);
			holder = new  Holder();
			holder.accountView = (TextView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
			holder.image = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		if(holder!= null){
			// Ids are set again on every bind because a recycled view may have shown another
			// position.
			convertView.setId(position);
			holder.setId(position);
			holder.accountView.setText(name);
			// Exact text match only: with the field holding "abc", row "abc" shows the mark and
			// row "abd" hides it.
			if(name.equals(mAccount.getText().toString())){
				holder.image.setVisibility(View.VISIBLE);
			}else{
				holder.image.setVisibility(View.GONE);
			}
			// A new listener replaces the old one on each bind, so the captured name and password
			// always belong to this position.
			holder.accountView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPop.dismiss();
					mAccount.setText(name);
					mPassword.setText(password);
					mCurrPassword = password;
					mIsShow = false;
					// Redrawing makes each row check the new account text, so only the chosen row
					// keeps the mark.
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
	 class Holder{
		 TextView accountView;
		 ImageView image;
		 void setId(int position){
			 accountView.setId(position);
			 image.setId(position);
		 }
	 }
	 private boolean mIsShow;
	 protected PopupWindow mPop;
	 public XxAccountAdapter(Context context,List<LoginInfo> loginInfoList,TextView account,TextView password,PopupWindow pop,boolean isShow ) {
			this.mContext = context;
			this.mAccount = account;
			this.mPassword = password;
			this.mPop = pop;
			this.mIsShow = isShow;
			this.mLoginInfoList = loginInfoList;
			this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
}
