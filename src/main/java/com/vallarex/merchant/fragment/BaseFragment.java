/*
 * Shared base for the app's fragments. It stores the host activity in onAttach, sizes status-bar
 * placeholder views, and holds a name and a parameter map set by whoever creates the fragment.
 * call() stores a phone number and shows a confirmation dialog that is built once and reused. Its
 * dialling branch checks CALL_PHONE through checkReadPermission and either dials at once or
 * requests the permission with code 100. The system result is forwarded to EasyPermissions, which
 * reports back through onPermissionsGranted, where code 100 dials the stored number.
 */
package com.vallarex.merchant.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.vallarex.merchant.dialog.AlterDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Host activity set in onAttach and null before that, so the status-bar helpers must not run
     * before attachment.
     */
    public Activity mActivity;
    //拨号对话框
    private AlterDialog mAlterDialog;

    /**
     * Last number passed to call(). The dialog callback and onPermissionsGranted both read it, so
     * a dial that follows a permission grant uses this value.
     */
    public String phoneNum;

    public String fragmentName;

    /**
     * Parameters supplied by the creating code. For example, HomeFragment gives each order tab a
     * map with type and tabIndex before adding it to the pager.
     */
    public Map<String,Object> parames = new HashMap<>();

    /**
     * 设置状态栏占位高度
     */
    public void setBaseBarColor(View baseView, int barColor)
    {
        // Looks up the platform dimen status_bar_height and makes baseView exactly that tall.
        // Below KitKat, and on Lollipop itself, the height is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP){
            //获取状态栏高度的资源id
            int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
            // Only the layout params object is changed, so the new height shows up on the next
            // layout pass, for example when called from onCreateView before the first layout.
            baseView.getLayoutParams().height=statusBarHeight;
        }
    }

    /**
     * 设置状态栏占位高度
     */
    public void setBaseBarColor(View baseView)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP){
            //获取状态栏高度的资源id
            int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
            baseView.getLayoutParams().height=statusBarHeight;
        }
    }

    public int getBaseBarHeight()
    {
        // Status bar height in pixels, or 0 when the version check fails; on a Lollipop device
        // (API 21) the result is 0 even though a status bar exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP){
            //获取状态栏高度的资源id
            int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
            return statusBarHeight;
        }
        return 0;
    }


    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public Map<String, Object> getParames() {
        return parames;
    }

    public void setParames(Map<String, Object> parames) {
        this.parames = parames;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity =activity;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 拨打电话
     * @param phoneNum 电话号码
     * */
    public void call(String phoneNum){
        // Kept in the field rather than captured, because the dialog and its callback are made
        // only once; later calls just update this value and the dialog message.
        this.phoneNum = phoneNum;
        if(mAlterDialog == null){

            // In this callback onNegative is the branch that dials, while onCancel does nothing.
            mAlterDialog = AlterDialog.newInstance("拨打电话 ", this.phoneNum, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {

                    String[] perms = {Manifest.permission.CALL_PHONE};
                    // Request code 100 ties this request to the branch in onPermissionsGranted
                    // that dials once the user grants the permission.
                    if (checkReadPermission(perms, "需要拨打电话权限", 100)) {
                        //有权限直接操作
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseFragment.this.phoneNum));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        mAlterDialog.setMessage(this.phoneNum);
        mAlterDialog.show(getFragmentManager(),"AlterDialog");
    }

    // 检查权限
    public boolean checkReadPermission(String[] perms, String message, int requestCode) {
        // Returns true only when every permission in perms is already held. Otherwise it starts
        // the request with the given rationale and returns false, leaving the outcome to the
        // callbacks below.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            return true;
        } else {
            // 没有权限，进行权限请求
            EasyPermissions.requestPermissions(BaseFragment.this, message, requestCode, perms);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 100 comes from the call flow; the stored number is dialled only when it is non-null
        // and non-empty.
        if (requestCode == 100){
            if (phoneNum != null && !"".equals(phoneNum)){
                startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNum)));
            }
        }
    }

    /**
     * Returns false by default, reporting the key as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        return false;
    }

}
