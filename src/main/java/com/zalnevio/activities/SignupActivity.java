/*
 * Collects registration details, loads the states from the server when the screen opens, loads
 * cities whenever a state is picked, validates the form and posts it as a signup request. The
 * state and city lists are shared by the spinner adapters, the selection listeners, the validation
 * and the request builder. The two position fields index into those lists. Placeholder text views
 * show until the states arrive, and then the spinners replace them. Each request shows a progress
 * bar that its callbacks dismiss, and a successful signup closes the screen.
 */
package com.zalnevio.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnevio.R;
import com.zalnevio.Utils.Logger;
import com.zalnevio.adapter.CustomSpinnerAdapter;
import com.zalnevio.models.CityModel;
import com.zalnevio.models.StateModel;
import com.zalnevio.models.UserModel;
import com.zalnevio.retrofit.ApiClient;
import com.zalnevio.retrofit.ApiParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends BaseActivity {
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.spState)
    Spinner spState;
    @BindView(R.id.spCity)
    Spinner spCity;
    @BindView(R.id.mToolBar)
    Toolbar mToolBar;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etConfirmSecurityCode)
    EditText etConfirmSecurityCode;
    @BindView(R.id.etSecurityCode)
    EditText etSecurityCode;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etEstateName)
    EditText etEstateName;
    @BindView(R.id.tvState)
    TextView tvState;
    /**
     * Index into statelist of the state whose cities are loaded. checkValidation and signup read
     * it to pick the state id. It stays 0 until a selection is handled while online.
     */
    private int stateposition = 0;
    //City
    private int cityPosition = 0;

    /**
     * The adapters are built from these same list objects. Every refresh below mutates them in
     * place and calls notifyDataSetChanged, so the spinners show whatever the lists hold.
     */
    private ArrayList<StateModel.DataBean> statelist = new ArrayList<>();
    private ArrayList<CityModel.DataBean> citylist = new ArrayList<>();
    private CustomSpinnerAdapter cityadapter;
    private CustomSpinnerAdapter stateAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        init();
    }

    public void init() {
        // Binding must come first, because initToolBar and every listener below use the bound
        // views.
        ButterKnife.bind(this);
        initToolBar(mToolBar, getString(R.string.signup));
        // Without a connection nothing is requested here. Tapping the state or city area later
        // retries the load.
        if (checkInternet()) {
            getStateList();
        }
        // The adapters are created after the state request is enqueued. Its callback runs later on
        // the main thread, after init returns, so stateAdapter exists when it is notified.
        cityadapter = new CustomSpinnerAdapter(this, citylist);
        stateAdapter = new CustomSpinnerAdapter(this, statelist);
        spCity.setAdapter(cityadapter);
        spState.setAdapter(stateAdapter);

        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Events while no states are loaded are ignored. An offline selection changes
                // nothing, so the previous state and its cities stay in place.
                if (!statelist.isEmpty())
                    if (checkInternet()) {
                        // The position is stored only when a city request is sent, and the former
                        // state's cities are dropped, so the kept state always matches the city list.
                        stateposition = position;
                        citylist.clear();
                        cityadapter.notifyDataSetChanged();
                        // This is the only place cities are requested, so a city list exists only
                        // after a state selection has been handled.
                        getCityList(statelist.get(position).getState_id());
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection event while no cities are loaded is ignored, and cityPosition keeps
                // its old value.
                if (!citylist.isEmpty())
                    cityPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The state picker and the city picker each consist of three views (a frame, a row and the
     * placeholder text). All of them, and the register button, route here.
     */
    @OnClick({R.id.btnRegister, R.id.flState, R.id.llState, R.id.tvState, R.id.flcity, R.id.llCity, R.id.tvCity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRegister:
                if (checkValidation() && checkInternet())
                    signup();
                break;
            case R.id.flState:
            case R.id.llState:
            case R.id.tvState:
                if (statelist.isEmpty()) {
                    if (checkInternet()) {
                        getStateList();
                    }
                } else {
                    spState.performClick();
                }
                break;
            case R.id.flcity:
            case R.id.llCity:
            case R.id.tvCity:
                // City taps depend on the state list. With no states, the states are fetched
                // again. With states but no cities, the state picker opens, because cities arrive
                // only after a state is chosen. Only when both lists are loaded does the city
                // picker open.
                if (statelist.isEmpty()) {
                    if (checkInternet()) {
                        getStateList();
                    }
                } else if (citylist.isEmpty()) {
                    spState.performClick();
                } else {
                    spCity.performClick();
                }
                break;
        }
    }

    /**
     * Fetches all states. The progress bar shown here is dismissed in both callbacks, whatever the
     * outcome.
     */
    public void getStateList() {
        showProgressBar(this);
        ApiClient.request().getStateList().enqueue(new Callback<StateModel>() {
            @Override
            public void onResponse(Call<StateModel> call, Response<StateModel> response) {
                DismisProgressBar();
                Logger.LogE(getString(R.string.response) + response.body());
                StateModel stateModel = response.body();
                // no body on an unsuccessful HTTP response
                if (stateModel == null) {
                    showMessage(getString(R.string.try_again));
                    return;
                }

                // Only the status string decides success: any value other than the error string,
                // compared ignoring case, counts as success.
                if (!stateModel.getStatus().equalsIgnoreCase(getString(R.string.error))) {
                    // The placeholder text views give way to the spinners only once states have
                    // arrived. Before that, taps land on the text views and trigger a retry.
                    tvState.setVisibility(View.GONE);
                    tvCity.setVisibility(View.GONE);
                    spState.setVisibility(View.VISIBLE);
                    spCity.setVisibility(View.VISIBLE);
                    // States are appended, not replaced. Every call site shown runs this only
                    // while the list is empty.
                    statelist.addAll(stateModel.getData());
                    stateAdapter.notifyDataSetChanged();
                } else {
                    showMessage(stateModel.getMessage());
                }

            }

            @Override
            public void onFailure(Call<StateModel> call, Throwable t) {
                DismisProgressBar();
                showMessage(getString(R.string.try_again));
            }
        });
    }

    /**
     * Fetches the cities of one state id, which comes from the state selection listener.
     */
    public void getCityList(int id) {
        showProgressBar(this);
        ApiClient.request().getCityList(id).enqueue(new Callback<CityModel>() {
            @Override
            public void onResponse(Call<CityModel> call, Response<CityModel> response) {
                DismisProgressBar();
                Logger.LogE(getString(R.string.response) + response.body());
                CityModel cityModel = response.body();
                // no body on an unsuccessful HTTP response
                if (cityModel == null) {
                    showMessage(getString(R.string.try_again));
                    return;
                }

                if (!cityModel.getStatus().equalsIgnoreCase(getString(R.string.error))) {
                    // The list is replaced rather than appended, so only the cities of this
                    // response remain.
                    citylist.clear();
                    citylist.addAll(cityModel.getData());
                    cityadapter.notifyDataSetChanged();
                } else {
                    showMessage(cityModel.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CityModel> call, Throwable t) {
                DismisProgressBar();
                showMessage(getString(R.string.try_again));
            }
        });
    }

    /**
     * Checks the fields in a fixed order and shows only the first failing message. It returns true
     * only when every check passes.
     */
    public boolean checkValidation() {
        boolean valid = false;

        if (isEmpty(getValue(etName))) {
            showMessage(getString(R.string.message_enter_name));
        } else if (isEmpty(getValue(etEstateName))) {
            showMessage(getString(R.string.message_estateName));
        } else if (isEmpty(getValue(etEmail))) {
            showMessage(getString(R.string.message_email_address));
        } else if (!isEmailValid(getValue(etEmail))) {
            showMessage(getString(R.string.message_valid_email_address));
        } else if (isEmpty(getValue(etMobile))) {
            showMessage(getString(R.string.message_enter_mobile));
        } else if (getValue(etMobile).length() < 10) {
            showMessage(getString(R.string.message_mobile_number));
        } else if (isEmpty(getValue(etSecurityCode))) {
            showMessage(getString(R.string.message_security_code));
        } else if (isEmpty(getValue(etConfirmSecurityCode))) {
            showMessage(getString(R.string.message_confirm_code));
        } else if (!getValue(etSecurityCode).equals(getValue(etConfirmSecurityCode))) {
            showMessage(getString(R.string.message_code_same));
        } else if (statelist.isEmpty()) {
            showMessage(getString(R.string.message_select_state));
        } else if (citylist.isEmpty()) {
            showMessage(getString(R.string.message_select_city));
        } else {
            Logger.LogE("City: " + citylist.get(cityPosition).getCity_name());
            Logger.LogE("State: " + statelist.get(stateposition).getState_name());
            valid = true;
        }
        return valid;
    }

    /**
     * Sends the form as a string map. The numeric state and city ids are turned into text by
     * string concatenation. Only the first security code is sent, since validation has already
     * compared it with the confirmation.
     */
    public void signup() {

        showProgressBar(this);
        Map<String, String> map = new HashMap<>();

        map.put(ApiParameters.KEY_NAME, getValue(etName));
        map.put(ApiParameters.KEY_ESTATE_NAME, getValue(etEstateName));
        map.put(ApiParameters.KEY_EMAIL, getValue(etEmail));
        map.put(ApiParameters.KEY_CELLNO, getValue(etMobile));
        map.put(ApiParameters.KEY_STATEID, statelist.get(stateposition).getState_id() + "");
        map.put(ApiParameters.KEY_CITYID, citylist.get(cityPosition).getCity_id() + "");
        map.put(ApiParameters.KEY_SECURITY_CODE, getValue(etSecurityCode));

        ApiClient.request().signup(map).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                DismisProgressBar();
                Logger.LogE(getString(R.string.response) + response.body());
                UserModel userModel = response.body();
                // no body on an unsuccessful HTTP response
                if (userModel == null) {
                    showMessage(getString(R.string.try_again));
                    return;
                }

                // On success the user is told and this screen closes with no transition animation.
                // An error status leaves the form as it is, so the user can correct it and resend.
                if (!userModel.getStatus().equalsIgnoreCase(getString(R.string.error))) {
                    showToast(getString(R.string.app_registered_user_message));
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    showMessage(userModel.getMessage());
                }
            }


            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                DismisProgressBar();
                showMessage(getString(R.string.try_again));
            }
        });
    }
}
