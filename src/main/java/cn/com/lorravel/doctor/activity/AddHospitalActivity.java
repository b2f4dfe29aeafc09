/*
 * Lets the user type a new address of at most 60 characters and hands it back to the launching
 * activity. onCreate sets the title and the length limit. Tapping the add_ok view, bound through
 * @Event, shows a toast for empty input, or otherwise returns the text as a result and closes.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;

import com.chengyi.liver.doctor.R;

@ContentView(R.layout.add_hospital_activity)
public class AddHospitalActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.add_edite)
    EditText etAddHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新增地址");
        etAddHospital.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });

    }

    @Event(R.id.add_ok)
    private void onClick(View v) {
        if (v.getId() == R.id.add_ok) {
            String str = etAddHospital.getText().toString();
            // TextUtils.isEmpty rejects only null or zero-length text, so input made only of
            // spaces is still returned.
            if (TextUtils.isEmpty(str)) {
                showToastShort("添加的地址不能为空！");
                return;
            }
            // The caller reads the text under UserConstant.EXTRA_BEGING and must check for result
            // code 1018.
            setResult(1018, new Intent().putExtra(UserConstant.EXTRA_BEGING, str));
            finish();
        }

    }

}
