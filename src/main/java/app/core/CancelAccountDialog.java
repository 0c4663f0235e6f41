/*
 * Runs a three-screen account-closing dialog for a TV UI: a summary screen showing login days, a
 * grid of selectable reasons, and a confirmation screen, then sends the chosen reasons on a fourth
 * continue press. The continue button raises the shared step counter, and showStep switches which
 * layout is visible; the cancel button calls onCancel. initView fills the reasons from a
 * string-array resource, and loadData may later replace them with a remote config or a network
 * response. updateGridLayout sizes the grid and pushes the reasons into the adapter.
 */
package app.core;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.cancelaccout.entity.CancelAccountEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONObject;

public class CancelAccountDialog extends BaseDialogFragment {
   public static CancelAccountDialog instance;
   public Button cancelButton;
   /**
    * Current screen, starting at 1. A continue press increments it before calling showStep, and
    * showStep(3) decrements it again when no reason is selected.
    */
   public int step;
   public LinearLayout stepOneLayout;
   public LinearLayout stepTwoLayout;
   public LinearLayout stepThreeLayout;
   public HorizontalGridView reasonGrid;
   public CancelAccountAdapter adapter;
   public CancelAccountPresenter presenter;
   /**
    * Source of the reason list. loadData replaces it with the remote config, and updateGridLayout
    * replaces it with a trimmed copy when it holds more than nine reasons. Positions selected in
    * the adapter index into its reason list.
    */
   public CancelAccountEntity accountEntity;
   public Button continueButton;
   public View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         // Every click is tracked before it is routed, whichever button was pressed.
         ViewHelper.trackClick(view);
         if(view.equals(CancelAccountDialog.this.cancelButton)) {
            CancelAccountDialog.this.onCancel();
         } else if(view.equals(CancelAccountDialog.this.continueButton)) {
            CancelAccountDialog dialog = CancelAccountDialog.this;
            // The increment comes first so showStep receives the target step. Pressing continue
            // past step 4 reaches showStep with 5 or more, which matches no branch and does
            // nothing.
            ++dialog.step;
            dialog.showStep(dialog.step);
         }

      }
   };

   @Override
   public String getTitle() {
      return "注销账户弹窗";
   }

   @Override
   public int getLayoutId() {
      return R.layout.dialog_cancel_account_fragment;
   }

   @Override
   public void initView() {
      this.stepOneLayout = (LinearLayout)this.findView(R.id.step_one_id);
      this.stepTwoLayout = (LinearLayout)this.findView(R.id.step_two_id);
      this.stepThreeLayout = (LinearLayout)this.findView(R.id.step_three_id);
      this.reasonGrid = (HorizontalGridView)this.findView(R.id.grid_view_id);
      this.cancelButton = (Button)this.findView(R.id.btn_cancel_id);
      this.continueButton = (Button)this.findView(R.id.btn_continue_id);
      // Both buttons share one listener, which tells them apart by identity.
      this.cancelButton.setOnClickListener(this.clickListener);
      this.continueButton.setOnClickListener(this.clickListener);
      this.step = 1;
      // Step 1 needs no reasons, so it is shown before the reason list is built.
      this.showStep(1);
      // The local reasons from the resource array serve as the default until loadData finds remote
      // ones.
      String[] reasons = this.getActivity().getResources().getStringArray(R.array.cancel_account_reason);
      this.accountEntity = new CancelAccountEntity();
      ArrayList reasonList = new ArrayList();
      reasonList.addAll(Arrays.asList(reasons));
      this.accountEntity.setReason(reasonList);
      // The two rows set here are replaced right after, when updateGridLayout recomputes the row
      // count from the reason count.
      this.reasonGrid.setNumRows(2);
      // The adapter must exist before updateGridLayout, since that method only trims to nine and
      // pushes items when the adapter is non-null.
      this.adapter = new CancelAccountAdapter(this.getActivity());
      this.updateGridLayout();
      this.reasonGrid.setAdapter(this.adapter);
      this.reasonGrid.setOnChildSelectedListener(new ReasonSelectedListener(this));
      ReasonFocusListener focusListener = new ReasonFocusListener(this);
      // The per-item focus, click, key and long-click handlers are installed on the adapter's
      // listener holder, and each is built with this dialog.
      ItemEventListeners listeners = this.adapter.listeners;
      listeners.focusListener = focusListener;
      listeners.clickListener = new ReasonClickListener(this);
      listeners.keyListener = new ReasonKeyListener(this);
      listeners.longClickListener = new ReasonLongClickListener(this);
   }

   @Override
   public void loadData() {
      try {
         // When a remote config is present, it is parsed into a fresh entity that replaces the
         // local reasons. When it is absent, the method returns at once, keeping the resource
         // reasons and sending no request.
         JSONObject config = RemoteConfigManager.getInstance(this.context).closeAccountConfig;
         if(config == null) {
            return;
         }

         this.accountEntity = JsonParser.Holder.INSTANCE.fromJson(config.toString(), CancelAccountEntity.class);
      } catch (Exception e) {
         e.getMessage();
      }

      // Only a null parse result falls through to the network request. A non-null entity just
      // resizes and refills the grid.
      if(this.accountEntity != null) {
         this.updateGridLayout();
      } else {
         // The JSON body naming the document is built up front but is only used on the POST path.
         HttpRequestBody body = HttpRequestBody.create(NetworkConstants.jsonMediaType, "{\"document\":\"tv_close_account\"}");
         ApiUrls apiUrls = ApiUrls.instance;
         HttpRequest request;
         // Request mode 2 selects a GET to the config URL, and any other mode posts the JSON body
         // to the same URL. Both requests carry the same tag.
         if(apiUrls.getRequestMode(ApiEndpoint.API_MEMBER_DOC_CONFIG) == 2) {
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(apiUrls.getUrl(ApiEndpoint.API_CLOSE_ACCOUNT_CONFIG));
            builder.tag = "memberDocConfig";
            builder.get();
            request = builder.build();
         } else {
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.method("POST", body);
            builder.url(apiUrls.getUrl(ApiEndpoint.API_CLOSE_ACCOUNT_CONFIG));
            builder.tag = "memberDocConfig";
            request = builder.build();
         }
         // The response is parsed as a CancelAccountEntity and handed to a callback built with
         // this dialog.
         HttpHelper.request(request, CancelAccountEntity.class, new CancelAccountConfigCallback(this));
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   /**
    * Shows the layout for the given step and runs that step's side effect. Steps other than 1 to 4
    * do nothing.
    */
   public final void showStep(int step) {
      if(step == 1) {
         this.stepOneLayout.setVisibility(View.VISIBLE);
         this.stepTwoLayout.setVisibility(View.GONE);
         this.stepThreeLayout.setVisibility(View.GONE);
         TextView titleView = (TextView)this.stepOneLayout.findViewById(R.id.step_one_title_id);
         String title = titleView.getText().toString();
         StringBuilder builder = new StringBuilder();
         // Login days default to 1 when the login prefs store, its SharedPreferences or the key is
         // missing.
         int loginDays = 1;
         PrefsStore prefsStore = WxAccountManager.getInstance().loginPrefs;
         if(prefsStore != null) {
            SharedPreferences preferences = prefsStore.preferences;
            if(preferences != null) {
               loginDays = preferences.getInt("login_days", 1);
            }
         }
         // The count and a fixed suffix are appended to the title text already in the view. With 5
         // days stored, the result is the layout's text followed by 5 and the suffix.
         titleView.setText(title.concat(builder.append(String.valueOf(loginDays)).append("\u5929").toString()));
      } else if(step == 2) {
         this.stepOneLayout.setVisibility(View.GONE);
         this.stepTwoLayout.setVisibility(View.VISIBLE);
         this.stepThreeLayout.setVisibility(View.GONE);
         // Step 2 relabels the continue button, and step 3 relabels it again for the confirmation.
         this.continueButton.setText("\u4e0b\u4e00\u6b65");
      } else if(step == 3) {
         // Selected positions come from the adapter, and a null set is treated like an empty one.
         Set selected = this.adapter.selectedPositions;
         Object[] positions;
         if(selected != null) {
            positions = selected.toArray();
         } else {
            positions = null;
         }
         // At least one reason has to be chosen before the confirmation step
         if(positions == null || positions.length <= 0) {
            Toast.makeText(this.getContext(), "\u8bf7\u9009\u62e9\u6ce8\u9500\u539f\u56e0", Toast.LENGTH_SHORT).show();
            // Rolling the step back to 2 leaves the reason screen visible, so the next continue
            // press tries step 3 again.
            this.step--;
            return;
         }
         this.stepOneLayout.setVisibility(View.GONE);
         this.stepTwoLayout.setVisibility(View.GONE);
         this.stepThreeLayout.setVisibility(View.VISIBLE);
         ImageView warnImage = (ImageView)this.stepThreeLayout.findViewById(R.id.warn_image_id);
         FragmentActivity activity = this.getActivity();
         int warnDrawable = R.drawable.cancel_accout_warn;
         RequestManager manager;
         // Glide is only asked for a request manager while the activity exists and is not
         // finishing. A missing or finishing activity, or an exception from Glide, passes null to
         // the image loader instead.
         if(activity != null && !activity.isFinishing()) {
            try {
               manager = Glide.with(activity);
            } catch (Exception e) {
               manager = null;
            }
         } else {
            manager = null;
         }
         ImageLoader.load(manager, warnDrawable, warnImage, null, null);
         this.continueButton.setText("\u786e\u8ba4\u6ce8\u9500");
      } else if(step == 4) {
         // Step 4 sends the request. It is only reached after step 3 has passed its non-empty
         // selection check.
         Set selected = this.adapter.selectedPositions;
         Object[] positions = null;
         if(selected != null) {
            positions = selected.toArray();
         }
         // Join the chosen reasons with commas
         String reason = "";
         for(int index = 0; index < positions.length; index++) {
            Object position = positions[index];
            // Each set element is an Integer index into the reason list, taken in the set's
            // iteration order. Reasons A, B, C with selection {0, 2} give "A,C", with no comma
            // after the last.
            reason = StringHelper.newBuilder(reason).append((String)this.accountEntity.getReason().get(((Integer)position).intValue())).toString();
            if(index != positions.length - 1) {
               reason = StringHelper.concat(reason, ",");
            }
         }
         UserManager userManager = UserManager.instance;
         CancelAccountResultListener resultListener = new CancelAccountResultListener(this);
         // The device id is stored on the account manager first, because the request thread below
         // copies it from there.
         WxAccountManager.getInstance().deviceId = DeviceInfo.getDeviceId(userManager.context);
         WxAccountManager accountManager = WxAccountManager.getInstance();
         String url = ApiUrls.instance.getUrl(ApiEndpoint.API_WX_CLOSE_ACCOUNT);
         CancelAccountResponseCallback responseCallback = new CancelAccountResponseCallback(userManager, resultListener);
         // With an empty close-account URL no request is sent, and step 3's screen stays visible
         // because step 4 changes no layout.
         if(!TextUtils.isEmpty(url)) {
            // Uri.encode escapes the joined reasons, commas included, so "A,C" is sent as
            // reason=A%2CC.
            String requestUrl = url + "?reason=" + Uri.encode(reason);
            accountManager.prepare();
            HttpGetThread thread = new HttpGetThread();
            thread.url = requestUrl;
            thread.deviceId = accountManager.deviceId;
            // The thread reports through a handler that wraps the account manager and a response
            // callback, which holds the user manager and a result listener built with this dialog.
            thread.callback = new WxResponseHandler(accountManager, responseCallback);
            thread.start();
         }
      }
   }

   // Sizes the reason grid for at most nine reasons, three per row
   public final void updateGridLayout() {
      LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams)this.reasonGrid.getLayoutParams();
      LinearLayout.LayoutParams stepTwoParams = (LinearLayout.LayoutParams)this.stepTwoLayout.getLayoutParams();
      // Step two's container is fixed at 1100 design units wide, scaled for the screen.
      stepTwoParams.width = ScreenAdapter.getInstance().scaleWidth(1100);
      this.stepTwoLayout.setLayoutParams(stepTwoParams);
      int count;
      // At most nine reasons are laid out, even if the entity holds more.
      if(this.accountEntity.getReason().size() > 9) {
         count = 9;
      } else {
         count = this.accountEntity.getReason().size();
      }
      int rows;
      // Rows are the reason count divided by three, rounded up: 7 reasons give 3 rows, and 6 give
      // 2.
      if(count % 3 > 0) {
         rows = count / 3 + 1;
      } else {
         rows = count / 3;
      }
      this.reasonGrid.setHorizontalMargin(ScreenAdapter.getInstance().scaleWidth(20));
      this.reasonGrid.setVerticalMargin(ScreenAdapter.getInstance().scaleHeight(20));
      this.reasonGrid.setRowHeight(ScreenAdapter.getInstance().scaleHeight(99));
      this.reasonGrid.setNumRows(rows);
      // A single row fits count cells of 308 plus 20-unit gaps between them: 3 reasons give
      // 3*308+2*20=964, and 2 give 636.
      if(count <= 3) {
         gridParams.height = ScreenAdapter.getInstance().scaleHeight(99);
         gridParams.width = ScreenAdapter.getInstance().scaleWidth((count - 1) * 20 + count * 308);
      } else if(count < 5) {
         gridParams.height = ScreenAdapter.getInstance().scaleHeight((rows - 1) * 20 + rows * 99);
         gridParams.width = ScreenAdapter.getInstance().scaleWidth(rows * 308 + 20);
      } else {
         // Five or more reasons use the full 964 width, the same as three cells in a row. For
         // example, 7 reasons give height 3*99+2*20=337.
         gridParams.height = ScreenAdapter.getInstance().scaleHeight((rows - 1) * 20 + rows * 99);
         gridParams.width = ScreenAdapter.getInstance().scaleWidth(964);
      }
      this.reasonGrid.setLayoutParams(gridParams);
      if(this.adapter != null) {
         // More than nine reasons are cut to the first nine by replacing accountEntity with a new
         // entity that holds only that list. Later index lookups in step 4 therefore see the
         // trimmed list.
         if(this.accountEntity.getReason().size() > 9) {
            CancelAccountEntity entity = new CancelAccountEntity();
            ArrayList reasonList = new ArrayList();
            for(int index = 0; index < 9; index++) {
               reasonList.add(this.accountEntity.getReason().get(index));
            }
            entity.setReason(reasonList);
            this.accountEntity = entity;
         }
         this.adapter.setItems(this.accountEntity.getReason());
      }
   }
}
