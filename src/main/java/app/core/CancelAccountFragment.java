/*
 * A TV dialog that leads the user through closing an account, one step at a time, driven by the
 * continue button. onCreateView binds the views and shows step one. It loads the reason strings
 * from a resource array into the grid, wires the adapter callbacks, then enqueues a config
 * request. Each continue click raises currentStep and calls showStep. Step 3 will not open until
 * at least one reason is selected, and step 4 joins the selected reasons and passes them to
 * LoginManager.closeAccount. setupReasonGrid caps the reasons at nine and sizes the grid to fit
 * them.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import com.bumptech.glide.Glide;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.cancelaccout.entity.CancelAccountEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

public class CancelAccountFragment extends BaseDialogFragment {
    public HorizontalGridView reasonGridView;
    public CancelAccountEntity cancelAccountEntity;

    public LinearLayout stepOneLayout;
    public LinearLayout stepTwoLayout;
    public LinearLayout stepThreeLayout;

    public Button cancelButton;

    public Button continueButton;

    public static CancelAccountFragment instance;

    /**
     * Starts at 1 in onCreateView and rises by one on each continue click. Step 3 lowers it again
     * when no reason is selected, so the next click retries step 3. Values above 4 match no case
     * in showStep.
     */
    public int currentStep;

    public AccountCancelAdapter reasonAdapter;
    public SettingCallback pendingRequest;

    /**
     * Cancel closes the dialog. Continue moves to the next step with no upper bound.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(cancelButton)) {
                dismissDialog();
            } else if (v.equals(continueButton)) {
                currentStep++;
                showStep(currentStep);
            }
        }
    };

    /**
     * The parameter shadows the field, so the rollback in case 3 has to go through
     * this.currentStep.
     */
    public final void showStep(int currentStep) {
        switch (currentStep) {
            case 1:
                stepOneLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.GONE);

                TextView stepOneTitle = stepOneLayout.findViewById(R.id.step_one_title_id);

                // Appends to whatever the title already shows; with 12 login days the title
                // becomes its text followed by "12天".
                String text = stepOneTitle.getText().toString();
                String days = LoginManager.instance.getLoginDays() + "天";
                stepOneTitle.setText(text.concat(days));

                break;
            case 2:
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
                stepThreeLayout.setVisibility(View.GONE);
                continueButton.setText("下一步");
                break;
            case 3:
                // A null or empty selection shows a toast and undoes the increment made by the
                // click listener.
                Object[] objects = reasonAdapter.selectedPositions == null ? null : reasonAdapter.selectedPositions.toArray();
                if (objects == null || objects.length <= 0) {
                    Toast.makeText(getContext(), "请选择注销原因", Toast.LENGTH_SHORT).show();
                    this.currentStep--;
                    return;
                }

                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.VISIBLE);

                ImageView warnImage = stepThreeLayout.findViewById(R.id.warn_image_id);
                // Glide is bound to the activity, or is null when the fragment is detached.
                UserDefinedUtils.loadResourceInto(getActivity() == null ? null : Glide.with(getActivity()), R.drawable.cancel_accout_warn, warnImage, null, null);
                continueButton.setText("确认注销");

                break;
            case 4:
                // Each selected position indexes the reason list, and the entries are joined with
                // commas in the order toArray returns them. For positions 0 and 2 of [a, b, c] the
                // result is "a,c".
                Object[] selected = reasonAdapter.selectedPositions == null ? null : reasonAdapter.selectedPositions.toArray();
                String reason = "";
                for (int i = 0; i < selected.length; i++) {
                    Object item = selected[i];
                    reason = StringUtils.builderOf(reason).append(cancelAccountEntity.getReason().get((int) item)).toString();
                    if (i != selected.length - 1) {
                        reason = StringUtils.concat(reason, ",");
                    }
                }
                // The callback is bound to this fragment.
                LoginManager.instance.closeAccount(reason, new UnsubscribeCallback(this));
                break;
        }
    }

    /**
     * Must run after cancelAccountEntity is filled and reasonAdapter is created; without the
     * adapter, no data is set and the list is not trimmed.
     */
    public final void setupReasonGrid() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) reasonGridView.getLayoutParams();
        LinearLayout.LayoutParams stepTwoParams = (LinearLayout.LayoutParams) stepTwoLayout.getLayoutParams();
        stepTwoParams.width = ScreenAdapter.requireInstance().scaleWidth(1100);
        stepTwoLayout.setLayoutParams(stepTwoParams);

        // Never lays out more than nine reasons.
        int size = this.cancelAccountEntity.getReason().size();
        if (size > 9) {
            size = 9;
        }
        // 根据原因数量修改gridview布局匹配
        int mod = size % 3;
        int rows;
        if (mod > 0) {
            rows = size / 3 + 1;
        } else {
            rows = size / 3;
        }
        reasonGridView.setHorizontalMargin(ScreenAdapter.requireInstance().scaleWidth(20));
        reasonGridView.setVerticalMargin(ScreenAdapter.requireInstance().scaleHeight(20));
        reasonGridView.setRowHeight(ScreenAdapter.requireInstance().scaleHeight(99));
        reasonGridView.setNumRows(rows);
        // One row whose width is size cells of 308 plus 20 between them: 3 reasons give 3*308+2*20
        // = 964.
        if (size <= 3) {
            layoutParams.height = ScreenAdapter.requireInstance().scaleHeight(99);
            layoutParams.width = ScreenAdapter.requireInstance().scaleWidth(size * 308 + (size - 1) * 20);
        } else if (size < 5) {
            layoutParams.height = ScreenAdapter.requireInstance().scaleHeight(rows * 99 + (rows - 1) * 20);
            layoutParams.width = ScreenAdapter.requireInstance().scaleWidth(rows * 308 + 20);
        } else {
            // Five to nine reasons use the full 964 width (three cells and two gaps); 9 reasons
            // give 3 rows and a height of 337.
            layoutParams.height = ScreenAdapter.requireInstance().scaleHeight(rows * 99 + (rows - 1) * 20);
            layoutParams.width = ScreenAdapter.requireInstance().scaleWidth(964);
        }
        reasonGridView.setLayoutParams(layoutParams);
        if (reasonAdapter != null) {
            // Replaces the entity with a copy holding only the first nine reasons, so step 4
            // indexes the trimmed list.
            if (this.cancelAccountEntity.getReason().size() > 9) {
                CancelAccountEntity temp = new CancelAccountEntity();
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < 9; i++) {
                    arrayList.add(this.cancelAccountEntity.getReason().get(i));
                }
                temp.setReason(arrayList);
                this.cancelAccountEntity = temp;
            }
            reasonAdapter.setData(this.cancelAccountEntity.getReason());
        }
    }

    /**
     * Order matters here. The step layouts and buttons are bound before showStep(1), and the
     * adapter is built before setupReasonGrid so that it receives the data.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_account_fragment, null);

        stepOneLayout = view.findViewById(R.id.step_one_id);
        stepTwoLayout = view.findViewById(R.id.step_two_id);
        stepThreeLayout = view.findViewById(R.id.step_three_id);
        reasonGridView = view.findViewById(R.id.grid_view_id);
        cancelButton = view.findViewById(R.id.btn_cancel_id);
        continueButton = view.findViewById(R.id.btn_continue_id);

        cancelButton.setOnClickListener(clickListener);
        continueButton.setOnClickListener(clickListener);


        currentStep = 1;
        showStep(currentStep);

        // Needs an attached activity; getActivity() is dereferenced with no check.
        String[] reasons = getActivity().getResources().getStringArray(R.array.cancel_account_reason);
        cancelAccountEntity = new CancelAccountEntity();
        List dataList = new ArrayList();

        dataList.addAll(Arrays.asList(reasons));
        cancelAccountEntity.setReason(dataList);


        // setupReasonGrid overwrites this row count.
        reasonGridView.setNumRows(2);
        reasonAdapter = new AccountCancelAdapter(getActivity());
        setupReasonGrid();
        reasonGridView.setAdapter(reasonAdapter);


        reasonGridView.setOnChildSelectedListener(new ItemClickListener4(this));

        // Focus, click, item focus and edge-key handling are delegated to helper classes that each
        // hold this fragment.
        reasonAdapter.handler.focusCallback = new SelectionListener(this);
        reasonAdapter.handler.clickCallback = new AdItemClickAdapter(this);
        reasonAdapter.focusListener = new ReasonFocusListener(this);
        reasonAdapter.handler.edgeCallback = new KeyEventHandler2(this);

        // The JSON body is sent only in POST mode; the GET branch builds no body.
        RequestBody body = RequestBody.create(MediaTypes.JSON, "{\"document\":\"tv_close_account\"}");
        ApiUrls apiConfig = ApiUrls.instance;
        Request request;
        // The mode is read from the member doc endpoint, while the URL comes from the
        // close-account config endpoint and the tag from the member doc action.
        if (apiConfig.getRequestMode(ApiEndpoint.API_MEMBER_DOC_CONFIG) == 2) {
            Request.Builder builder = new Request.Builder();
            builder.url(apiConfig.resolveUrl(ApiEndpoint.API_CLOSE_ACCOUNT_CONFIG));
            builder.tag(ApiEndpoint.API_MEMBER_DOC_CONFIG.action);
            builder.get();
            request = builder.build();
        } else {
            Request.Builder builder = new Request.Builder().post(body);
            builder.url(apiConfig.resolveUrl(ApiEndpoint.API_CLOSE_ACCOUNT_CONFIG));
            builder.tag(ApiEndpoint.API_MEMBER_DOC_CONFIG.action);
            request = builder.build();
        }
        // The response is parsed as CancelAccountEntity and handed to CancelAccountCallback.
        NetLogUtils.enqueueRequest(request, CancelAccountEntity.class, new CancelAccountCallback(this));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
