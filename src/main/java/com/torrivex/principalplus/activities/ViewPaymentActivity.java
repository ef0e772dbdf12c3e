/*
 * Shows one payment loaded from the view model, lets the user confirm or enter an amount, and
 * hands that amount to the Evberia payment SDK. onCreate reads the intent extras, shows the
 * community name through an observer and starts getPaymentById. Its success callback fills the
 * amount fields, sets the input filters and a text watcher that enables or disables the pay
 * button, and wires the button to payItem. payItem gets an SDK payment id from the server and
 * opens the SDK. onActivityResult reports the outcome, posts it to the server and reloads the
 * payment. The fields item, paymentId, paymentType and amountWatcher carry state between these
 * steps.
 */
package com.torrivex.principalplus.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.databinding.ActivityPaymentBinding;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.CurrencyFormatInputFilter;
import com.torrivex.principalplus.utils.MinMaxFilter;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.AccountStatementViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import dagger.hilt.android.AndroidEntryPoint;
import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.evberia.pay.sdk.EvberiaSdkEnvironment;

@AndroidEntryPoint
public class ViewPaymentActivity extends Hilt_ViewPaymentActivity {
	private TextView communityText;
	private TextView amountLabel;
	private EditText amount;
	private View amountContainer;
	private TextView dateText;
	private TextView outstandingAmount;
	private TextView paidAmount;
	private TextView fullAmount;
	private TextView awaitingAmount;
	private Button payButton;
	private String current = "0.00";
	private FirebaseAnalytics mFirebaseAnalytics;
	private AccountStatementViewModel model;
	/**
	 * Read from the PAYMENT_ID extra, or -1 when it is missing; reused for analytics, the SDK
	 * payment request and the reload after a status post.
	 */
	private long paymentId;
	/**
	 * Set from the PAYMENT_TYPE extra; the value "fee" clears the project id of the loaded
	 * payment, and any other value clears the item id.
	 */
	private String paymentType;
	private ActivityPaymentBinding binding;
	/**
	 * Set only when a load returns a non-null payment; onActivityResult sends this object with the
	 * payment status.
	 */
	private PaymentResponse item;
	/**
	 * TEST when either the staging or the demo preference is set, otherwise PROD; only the wallet
	 * view uses it, because pay takes its environment from the server's test-mode flag.
	 */
	private EvberiaSdkEnvironment evberiaEnv;
	private SharedPreferencesManager spm;
	private long communityId;
	/**
	 * Kept so that each reload can remove the previous watcher before adding a new one; otherwise
	 * old watchers would stay attached with their own captured maximum.
	 */
	private TextWatcher amountWatcher;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_payment);
		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar()
					.setTitle(this.getResources().getString(R.string.payment));
		}
		// The data-binding object receives the loaded payment in getPaymentById through
		// setPayment.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_payment);
		spm = SharedPreferencesManager.getInstance(this);
		if (spm.getBoolean("IS_STAGING") || spm.getBoolean("DEMO_ENABLED"))
			evberiaEnv = EvberiaSdkEnvironment.TEST;
		else
			evberiaEnv = EvberiaSdkEnvironment.PROD;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		loader = findViewById(R.id.loader);

		amount = findViewById(R.id.amount_edit);
		amountContainer = findViewById(R.id.edit_container);
		dateText = findViewById(R.id.date_text);
		outstandingAmount = findViewById(R.id.outstanding_amount);
		paidAmount = findViewById(R.id.paid_amount);
		fullAmount = findViewById(R.id.full_amount);
		awaitingAmount = findViewById(R.id.awaiting_amount);
		amountLabel = findViewById(R.id.amount_label);
		communityText = findViewById(R.id.school_name_text);
		payButton = findViewById(R.id.proceed_to_pay_button);
		// Tapping anywhere on the container focuses the amount field, asks for the soft keyboard
		// and puts the cursor after the last character.
		findViewById(R.id.edit_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				amount.requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(amount,
						InputMethodManager.SHOW_IMPLICIT);
				amount.setSelection(amount.getText()
						.length());
			}
		});
		model = ViewModelProviders.of(this).get(AccountStatementViewModel.class);
		Date date = (Date) getIntent().getSerializableExtra("DATE");
		paymentType = getIntent().getStringExtra("PAYMENT_TYPE");
		paymentId = getIntent().getLongExtra("PAYMENT_ID", -1L);
		communityId = getIntent().getLongExtra("COMMUNITY_ID", -1L);
		// Pattern gives the weekday, day, month, an apostrophe and two-digit year, a literal '@',
		// then hours, a literal 'h' and minutes; the locale comes from the LANGUAGE preference.
		SimpleDateFormat dateFormat =
				new SimpleDateFormat("EEE, dd MMM ''yy '@' HH'h'mm", new Locale(spm.getString("LANGUAGE")));
		// Times are always shown in GMT+2, whatever the device time zone is.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+2"));
		// Without a DATE extra the date line is hidden rather than left empty.
		if (date != null)
			dateText.setText(dateFormat.format(date));
		else
			dateText.setVisibility(View.GONE);
		model.getCommunityById(communityId)
				.observe(this, new Observer<Community>() {
					@Override
					public void onChanged(Community community) {
						// The observer can fire after the activity is destroyed, so views are
						// touched only while it is alive.
						if (!isDestroyed()) {
							if (community != null) {
								communityText.setVisibility(View.VISIBLE);
								communityText.setText(community.getMediumName());
							} else
								communityText.setVisibility(View.GONE);
						}
					}
				});
		getPaymentById(paymentId, paymentType);
	}

	/**
	 * Loads one payment and rebuilds the screen from it; onCreate calls it first, and
	 * onActivityResult calls it again after a successful status post, so every step in success
	 * must tolerate running more than once.
	 */
	public void getPaymentById(long paymentId, String paymentType) {
		model.getPaymentById(paymentId, paymentType,
				new NetworkResponse<AccountStatementRepository.PaymentResponseObject>() {
					@Override
					public void progress(boolean isLoading) {
						if (isLoading)
							onLoadingStart();
						else
							onLoadingStop();
					}

					@Override
					public void success(AccountStatementRepository.PaymentResponseObject response) {
						PaymentResponse paymentItem = response.getPayment();
						// The binding gets the payment even when it is null, before the null check
						// below.
						binding.setPayment(paymentItem);
						if (paymentItem != null) {
							item = paymentItem;
							Bundle bundle = new Bundle();
							bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Payment");
							bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, ViewPaymentActivity.this.paymentId);
							bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.title);
							mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
							if (paymentType.equals("fee"))
								item.setProjectId(-1L);
							else
								item.setItemId(-1L);
							// %.2f follows the default locale, so the comma is swapped for a dot
							// to keep the text parseable by Float.valueOf; for example, 1234.5
							// formatted as "1234,50" becomes "1234.50".
							String amountText =
									String.format("%.2f", paymentItem.outstandingAmount).replace(",",
											".");
							outstandingAmount.setText(item.currencySymbol + " " + amountText);
							fullAmount.setText(item.currencySymbol + " " + String.format("%.2f",
									paymentItem.fullAmount).replace(",", "."));
							paidAmount.setText(item.currencySymbol + " " + String.format("%.2f",
									paymentItem.paidAmount).replace(",", "."));
							awaitingAmount.setText(item.currencySymbol + " " + String.format(
									"%.2f", paymentItem.waitingAmount).replace(",", "."));
							// The amount input appears only when the server marks the amount
							// editable; payItem uses this visibility to choose between the typed
							// and the outstanding amount.
							if (item.isAmountEditable)
								amountContainer.setVisibility(View.VISIBLE);
							else
								amountContainer.setVisibility(View.GONE);
							// Shows the loader first; the loader is stopped by payItem's progress
							// callback or by onActivityResult.
							payButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									onLoadingStart();
									payItem(paymentItem);
								}
							});
							payButton.setText(getString(R.string.proceed_to_pay));
							payButton.setBackground(getResources().getDrawable(
									R.drawable.background_blue_button));
							// Upper bound for the watcher's check; open amounts keep 500000.00,
							// and the other branch replaces it with the outstanding amount.
							float maxValue = 500000.00f;
							// Open amount: the user chooses any value from 0 to 500000.00 and the
							// outstanding line is hidden. The button starts enabled only if the
							// outstanding text is above zero, so with "0.00" it waits for the user
							// to type.
							if (item.isOpenAmount()) {
								amountLabel.setText(R.string.amount_label_open_project);
								outstandingAmount.setVisibility(View.GONE);
								amount.setFilters(new InputFilter[] {
										new MinMaxFilter(0.0f, 500000.00f),
										new MinMaxFilter("0.00",
												"500000.00"),
										new CurrencyFormatInputFilter()});
								if (amountText.length() != 0 &&
										Float.valueOf(amountText) > 0.00f)
									payButton.setEnabled(true);
								else
									payButton.setEnabled(false);
							} else {
								// Fixed amount: the field is prefilled with the outstanding amount
								// and the cursor is moved to its end.
								amount.setText(amountText);
								amount.setSelection(amount.getText()
										.length());
								// Nothing left to pay: the input is hidden, the button reads
								// awaiting top-up (orange) when some amount is still waiting or
								// already paid (green) otherwise, and its listener is replaced so
								// a tap opens the wallet instead of paying.
								if (item.outstandingAmount == 0.00f) {
									amountContainer.setVisibility(View.GONE);
									if (item.waitingAmount > 0) {
										payButton.setText(getString(R.string.awaiting_topup));
										payButton.setBackground(getResources().getDrawable(
												R.drawable.background_orange_button));
									} else {
										payButton.setText(getString(R.string.already_paid));
										payButton.setBackground(getResources().getDrawable(
												R.drawable.background_green_button));
									}
									payButton.setEnabled(true);
									payButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											EvberiaPay.viewWallet(ViewPaymentActivity.this,
													spm.getString("ACCESS_TOKEN"), evberiaEnv);
										}
									});
								}
								if (item.projectId != -1L)
									amountLabel.setText(R.string.to_participate_please_pay);
								else
									amountLabel.setText(R.string.you_still_have_to_pay);
								outstandingAmount.setVisibility(View.VISIBLE);
								// Caps entry at what is owed; for example, with 150.00
								// outstanding, typing 200 is limited by the filters and fails the
								// check below.
								maxValue = item.outstandingAmount;
								amount.setFilters(new InputFilter[] {
										new MinMaxFilter(0.0f, item.outstandingAmount),
										new MinMaxFilter("0.00",
												String.valueOf(item.outstandingAmount)),
										new CurrencyFormatInputFilter()
								});
								// Enabled when the text is above zero, or when nothing is
								// outstanding (so the prefilled "0.00" keeps the wallet button
								// usable), and not above the cap.
								if (amountText.length() != 0 &&
										(Float.valueOf(amountText) > 0.00f ||
												item.getOutstandingAmount() == 0.00f) &&
										Float.valueOf(amountText) <= maxValue)
									payButton.setEnabled(true);
								else
									payButton.setEnabled(false);
							}
							// Lambda and anonymous-class captures need an effectively final copy
							// of maxValue.
							float finalMaxValue = maxValue;
							if (amountWatcher != null)
								amount.removeTextChangedListener(amountWatcher);
							amountWatcher = new TextWatcher() {
								public void beforeTextChanged(CharSequence charSequence, int i,
															  int i1, int i2) {
								}

								public void onTextChanged(CharSequence charSequence, int i, int i1,
														  int i2) {
									// Repeats the checks above on every edit, reading the current
									// item; the fixed-amount branch strips the currency symbol
									// before parsing.
									if (item.isOpenAmount()) {
										if (charSequence.length() != 0 &&
												(Float.valueOf(charSequence.toString()) > 0.00f))
											payButton.setEnabled(true);
										else
											payButton.setEnabled(false);
									} else {
										if (charSequence.length() != 0 &&
												(Float.valueOf(charSequence.toString()) > 0.00f ||
														item.getOutstandingAmount() == 0.00f) &&
												Float.valueOf(charSequence.toString()
														.replace(item.getCurrencySymbol(), "")) <=
														finalMaxValue)
											payButton.setEnabled(true);
										else
											payButton.setEnabled(false);
									}
								}

								public void afterTextChanged(Editable editable) {
								}
							};
							amount.addTextChangedListener(amountWatcher);
						} else {

							// A response without a payment shows the server's error; OK only
							// dismisses the dialog.
							new AlertDialog.Builder(ViewPaymentActivity.this,
									R.style.AppCompatAlertDialogStyle).setCancelable(false)
									.setMessage(response.getError())
									.setPositiveButton(R.string.ok,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
																	int which) {
												}
											})
									.show();
						}
						// Runs for both outcomes: if the input is visible, focus moves from the
						// current view to the amount field and the keyboard is requested.
						if (amountContainer.getVisibility() == View.VISIBLE) {
							if (getCurrentFocus() != null)
								getCurrentFocus().clearFocus();
							amount.setEnabled(true);
							amount.requestFocus();
							((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(
									amount, InputMethodManager.SHOW_IMPLICIT);
						}
					}

					@Override
					public void failure(String... msg) {
						// When the screen was opened from a notice (NOTICE_ID extra), a failed
						// load opens that notice with the community id and closes this screen;
						// otherwise an empty state replaces the message area.
						long noticeId = getIntent().getLongExtra("NOTICE_ID", -1L);
						if (noticeId != -1L) {
							Intent intent = new Intent(ViewPaymentActivity.this,
									ViewNoticeActivity.class);
							intent.putExtra("NOTICE_ID", noticeId);
							intent.putExtra("COMMUNITY_ID", communityId);
							startActivity(intent);
							finish();
						} else {
							findViewById(R.id.message_container).setVisibility(View.GONE);
							findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void payItem(PaymentResponse item) {
		// Uses the typed amount when the amount container is VISIBLE, with any comma changed to a
		// dot. Otherwise it uses the full outstanding amount.
		float payAmount = Float.parseFloat(amountContainer.getVisibility() == View.VISIBLE ?
				amount.getText()
						.toString()
						.replace(",", ".") : String.valueOf(item.getOutstandingAmount()));
		// Asks the server for an SDK payment id for this payment, type and amount; on success the
		// SDK opens, and its result comes back to onActivityResult under PAY_REQUEST_CODE.
		model.getEvberiaPaymentId(paymentId, paymentType, payAmount,
				new NetworkResponse<AccountStatementRepository.EvberiaPaymentId>() {
					@Override
					public void progress(boolean isLoading) {
						if (isLoading)
							onLoadingStart();
						else
							onLoadingStop();
					}

					@Override
					public void success(AccountStatementRepository.EvberiaPaymentId result) {
						// A null error means the server created the payment. Its own test-mode
						// flag chooses the SDK environment, not evberiaEnv.
						if (result.getError() == null) {
							EvberiaPay.pay(ViewPaymentActivity.this, result.getPaymentId(),
									spm.getString("ACCESS_TOKEN"),
									result.isTestMode() ? EvberiaSdkEnvironment.TEST :
											EvberiaSdkEnvironment.PROD);
						} else
							new AlertDialog.Builder(ViewPaymentActivity.this,
									R.style.AppCompatAlertDialogStyle).setCancelable(false)
									.setMessage(result.getError())
									.setPositiveButton(R.string.ok,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
																	int which) {
												}
											})
									.show();
					}

					@Override
					public void failure(String... errorMsg) {
						// Only a toast is shown; the loader is stopped through the progress
						// callback.
						Toast.makeText(ViewPaymentActivity.this,
								ViewPaymentActivity.this.getString(R.string.service_failed),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Maps the SDK status to a message: 0 pending, 1 authorized, 2 successful, 3 expired (a dialog
	 * rather than a toast), and 4 canceled. Other results with RESULT_OK still mark the caller's
	 * result as OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the Evberia payment flow
		if (requestCode == EvberiaPay.PAY_REQUEST_CODE) {
			onLoadingStop();
			if (resultCode == Activity.RESULT_OK) {
				// -1 when the SDK returns no STATUS; no message is shown and no status is posted,
				// but the result is still set to OK.
				int status = data.getIntExtra("STATUS", -1);
				String paymentId = data.getStringExtra("PAYMENT_ID");
				switch (status) {
					case 0:
						Toast.makeText(this, R.string.payment_pending, Toast.LENGTH_SHORT)
								.show();
						break;
					case 1:
						Toast.makeText(this, R.string.payment_authorized, Toast.LENGTH_SHORT)
								.show();
						break;
					case 2:
						Toast.makeText(this, R.string.payment_successful, Toast.LENGTH_SHORT)
								.show();
						break;
					case 3:
						new AlertDialog.Builder(this)
								.setTitle(R.string.warning)
								.setMessage(R.string.payment_expired)
								.setNegativeButton(R.string.ok, null)
								.show();
						break;
					case 4:
						Toast.makeText(this, R.string.payment_canceled, Toast.LENGTH_SHORT)
								.show();
						break;
				}
				// Sends the loaded item, the SDK payment id and the status to the server, unless
				// the activity is destroyed or no status arrived.
				if (!isDestroyed() && status >= 0)
					model.postEvberiaPaymentStatus(item, paymentId, status,
							new NetworkResponse<ServerResponse>() {
								@Override
								public void progress(boolean isLoading) {
									if (isLoading)
										onLoadingStart();
									else
										onLoadingStop();
								}

								@Override
								public void success(ServerResponse response) {
									// On a 200 response the caller is told something changed, the
									// loader is shown, and the payment is reloaded after 2000 ms
									// through a handler on the current thread.
									if (response.getResponseCode() == 200) {
										setResult(Activity.RESULT_OK);
										onLoadingStart();
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												getPaymentById(
														ViewPaymentActivity.this.paymentId,
														paymentType);
											}
										}, 2000);
									} else {
										new AlertDialog.Builder(ViewPaymentActivity.this,
												R.style.AppCompatAlertDialogStyle)
												.setCancelable(false)
												.setMessage(response.getMessage())
												.setPositiveButton(R.string.ok,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
															}
														})
												.show();
									}
								}

								@Override
								public void failure(String... errorMsg) {
									// The caller's result is set to OK even when the status post
									// fails, so the caller still sees a change.
									setResult(Activity.RESULT_OK);
									Toast.makeText(ViewPaymentActivity.this,
											ViewPaymentActivity.this.getString(
													R.string.service_failed), Toast.LENGTH_SHORT)
											.show();
								}
							});
				else
					setResult(Activity.RESULT_OK);
			}
		}
	}

	/**
	 * Up navigation closes the screen; every menu item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return true;
	}

	public class PaymentResponse {
		@SerializedName("school_id")
		private long communityId;

		@SerializedName("currency_symbol")
		private String currencySymbol;
		private String title;
		private String description;
		@SerializedName("outstanding_amount")
		private float outstandingAmount;
		@SerializedName("paid_amount")
		private float paidAmount;
		@SerializedName("full_amount")
		private float fullAmount;
		@SerializedName("waiting_amount")
		private float waitingAmount;
		@SerializedName("is_open_amount")
		private boolean isOpenAmount;
		@SerializedName("is_amount_editable")
		private boolean isAmountEditable;
		@SerializedName("learner_id")
		private long learnerId;
		@SerializedName("project_id")
		private long projectId = -1L;
		@SerializedName("item_id")
		private long itemId = -1L;
		private int month;
		private String year;

		public long getCommunityId() {
			return communityId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public float getOutstandingAmount() {
			return outstandingAmount;
		}

		public void setOutstandingAmount(float outstandingAmount) {
			this.outstandingAmount = outstandingAmount;
		}

		public float getWaitingAmount() {
			return waitingAmount;
		}

		public void setWaitingAmount(float waitingAmount) {
			this.waitingAmount = waitingAmount;
		}

		public float getPaidAmount() {
			return paidAmount;
		}

		public void setPaidAmount(float paidAmount) {
			this.paidAmount = paidAmount;
		}

		public float getFullAmount() {
			return fullAmount;
		}

		public void setFullAmount(float fullAmount) {
			this.fullAmount = fullAmount;
		}

		public boolean isOpenAmount() {
			return isOpenAmount;
		}

		public void setOpenAmount(boolean openAmount) {
			isOpenAmount = openAmount;
		}

		public boolean isAmountEditable() {
			return isAmountEditable;
		}

		public void setAmountEditable(boolean amountEditable) {
			isAmountEditable = amountEditable;
		}

		public void setCommunityId(long communityId) {
			this.communityId = communityId;
		}

		public long getLearnerId() {
			return learnerId;
		}

		public void setLearnerId(long learnerId) {
			this.learnerId = learnerId;
		}

		public long getProjectId() {
			return projectId;
		}

		public void setProjectId(long projectId) {
			this.projectId = projectId;
		}

		public long getItemId() {
			return itemId;
		}

		public void setItemId(long itemId) {
			this.itemId = itemId;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public String getCurrencySymbol() {
			return currencySymbol;
		}

		public void setCurrencySymbol(String currencySymbol) {
			this.currencySymbol = currencySymbol;
		}
	}
}
