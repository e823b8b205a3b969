/*
 * A demo activity that drives the SDKEntry singleton from five buttons: login, logout, pay, upload
 * of role info and user center. onCreate initialises the SDK. A successful login stores the uid,
 * which a later pay click sends. Every lifecycle callback, activity result and back press is
 * passed to the SDK so it can track the activity.
 */
package com.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.deepsea.login.LoginResult;
import com.deepsea.sdk.SDKEntry;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.PayCallback;
import com.zhijin.hhsgz.ld.R;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener{

	/**
	 * Static, so it outlives this activity instance. It stays null until a login succeeds with
	 * status 0, and pay sends whatever it holds at that moment.
	 */
	private static String uid;
	/**
	 * Nothing here assigns it, so pay sends an empty name.
	 */
	private String uname="";
	private SDKEntry sdk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// These button fields are declared after onCreate. The resource ids do not follow the
		// button roles by name, and the switch in onClick maps each id to its action.
		login_btn=(Button)findViewById(R.id.dalvotor_notice_action_ok_ll);
		upload_btn=(Button)findViewById(R.id.month);
		pay_btn=(Button)findViewById(R.id.dalvotor_real_name_add_commit);
		logOut=(Button)findViewById(R.id.dalvotor_notice_action_progress);
		userCenter=(Button)findViewById(R.id.options1);
		login_btn.setOnClickListener(this);
		upload_btn.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
		logOut.setOnClickListener(this);
		userCenter.setOnClickListener(this);

		sdk=SDKEntry.getSdkInstance();
		// The three init callbacks are empty, so the activity takes no action on any init outcome.
		sdk.initSdk(this, true, new InitCallback() {
			@Override
			public void onInitSuccess(int type, String msg) {

			}

			@Override
			public void onInitFailed(int type, String msg) {
				
			}

			@Override
			public void onInitError(String strError) {
				
			}
		},true);

	}
	private Button login_btn;
	private Button upload_btn;
	private Button pay_btn;
	private Button userCenter;
	private Button logOut;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dalvotor_notice_action_ok_ll:
			sdk.login(this,new LoginCallback() {
				
				@Override
				public void onLoginSuccess(int status, LoginResult result) {
					// Only status 0 records the uid and shows it; any other status leaves uid
					// unchanged with no message.
					if(status==0){
						uid=result.getUid();
						Toast.makeText(MainActivity.this, "LoginSuccessed:uid="+uid, Toast.LENGTH_LONG).show();
					}
				}
				
				@Override
				public void onLoginFailed(int errorCode, String msg) {
					Toast.makeText(MainActivity.this, "LoginFailed:msg="+msg, Toast.LENGTH_LONG).show();
                    
				}
				
				@Override
				public void onLoginError(String strError) {
					Toast.makeText(MainActivity.this, "LoginError:msg="+strError, Toast.LENGTH_LONG).show();
				}
			});
			break;
			case R.id.dalvotor_notice_action_progress:
				sdk.logOut();
				break;
			case R.id.dalvotor_real_name_add_commit:
				HashMap<String, Object> params = new HashMap<String,Object>();
				// The game order id is the current time in milliseconds as a string, so two clicks
				// in the same millisecond would repeat it.
				String orderId = ""+System.currentTimeMillis();
				String productId="gtest_pay_01";
				// Before any successful login this puts null for uid.
				params.put("uid", uid);
				params.put("uname", uname);
				params.put("role_id", "11");
				params.put("role_name", "solo");
				params.put("role_level", "1");
				params.put("server_id", "1");
				params.put("server_name", "1");
				params.put("game_no", orderId);//订单号 传游戏的订单号即可
				params.put("pay_money", "300");
				params.put("order_desc", "111");
				params.put("order_name", "111");
				params.put("product_name", "钻石");//商品名称
				params.put("productId", productId); //商品id
				params.put("ext", "111");//外部透传参数字符串
        // Only success shows a toast; failure and error are silent.
        sdk.pay(params, new PayCallback() {
          @Override
          public void onPaySuccess(int status, String msg) {
            Toast.makeText(MainActivity.this, "code="+status+",msg="+msg, Toast.LENGTH_LONG).show();
          }

          @Override
          public void onPayFailed(int status, String msg) {

          }

          @Override
          public void onPayError(String strError) {

          }
        }, this);
				break;
			case R.id.month:
				// All role and server values here are fixed sample strings.
				sdk.uploadUserInfo(101, this,"11","abc","1","1","10","1", "1","asd");
				break;
			case R.id.options1:
			sdk.showUserCenter(this);
				break;
		default:
			break;
		}

		}

	@Override
	protected void onStart() {
		// The SDK hook runs before super in onStart, onStop and onDestroy, and after super in
		// onPause, onRestart and onResume.
		sdk.sdkOnStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		sdk.sdkOnStop(this);
		super.onStop();
		
	}

	@Override
	protected void onDestroy() {
		sdk.sdkOnDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.sdkOnPause(this);
	}

	@Override
	public void onRestart() {
        super.onRestart();
        sdk.sdkOnRestart(this);
		
	}

	@Override
	public void onResume() {
        super.onResume();
        sdk.sdkOnResume(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is handed to the SDK, whatever the request code.
		sdk.handleResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the SDK's exit callback alone decides: true kills
		// the process with System.exit(0), false leaves the activity as it is.
		sdk.exitGame(this, new ExitCallback() {
			
			@Override
			public void onExit(boolean exit) {
				if (exit) {
					System.exit(0);
				}
				
			}
		});
	}	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
