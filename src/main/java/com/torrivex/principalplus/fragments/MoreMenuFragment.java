/*
 * Drives the Info/More menu, where each button opens another screen or a web page and logs an
 * analytics selection event. Button visibility follows the FilterItem that the activity-scoped
 * MainViewModel emits. With no filter, or filter type 0, counts from the model decide which
 * buttons stay. For a filtered community, that community's own flags decide, and for rides a
 * network check is the fallback. The order is: onCreate gets the model and preferences,
 * onCreateView finds the buttons, and onViewCreated attaches the click listener and the filter
 * observer that calls prepareMenuItems.
 */
package com.torrivex.principalplus.fragments;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.CashlessMenuActivity;
import com.torrivex.principalplus.activities.ContactsActivity;
import com.torrivex.principalplus.activities.GeneralEnquiryActivity;
import com.torrivex.principalplus.activities.LearnerInfoActivity;
import com.torrivex.principalplus.activities.d6RidesActivity;
import com.torrivex.principalplus.activities.listings.LocalListingsMenuActivity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.MainViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import za.co.zenlarel.zenlarel.models.ZenlarelConfig;
import za.co.zenlarel.zenlarel.sdk.Zenlarel;

/**
 *
 * Info/More menu screen
 **/
@AndroidEntryPoint
public class MoreMenuFragment extends Hilt_MoreMenuFragment {

	/**
	 * Button ids that the shared click listener switches on.
	 */
	private static final int CONTACT_INFO_ID = R.id.button_contact_info;
	private static final int LEARNERS_ID = R.id.button_student_info;
	private static final int d6_CASHLESS_ID = R.id.button_payments;
	private static final int GENERAL_ENQUIRY_ID = R.id.button_contact_community;
	private static final int LOCAL_LISTINGS = R.id.button_listings;
	private static final int d6_RIDES_ID = R.id.button_rides;
	public static final int ADVERTISE_HERE_ID = R.id.button_advertise;
	/**
	 * Request code for screens opened from this menu; because those calls go through
	 * getActivity(), the results reach the activity's onActivityResult, not this fragment's.
	 */
	public static final int REFRESH_INFO_FRAGMENT = 1002;

	/**
	 * Source of the stored values read when rides is tapped: the "USER" JSON, "APP_ID" and "GCM".
	 */
	private SharedPreferencesManager spm;
	private Application application;
	private View contactInfoButton, studentInfoButton, paymentsButton, contactCommunityButton,
			listingsButton, ridesButton, advertiseButton;
	private MainViewModel model;
	/**
	 * Latest filter from the model, sent as the "FILTER_ITEM" extra to most screens; null until
	 * the first emission.
	 */
	private FilterItem filterItem;

	public MoreMenuFragment()
	{
		//Required empty public constructor
	}

	public static MoreMenuFragment newInstance()
	{
		MoreMenuFragment fragment = new MoreMenuFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.application = getActivity().getApplication();
		spm = SharedPreferencesManager.getInstance(getActivity());

		model = new ViewModelProvider(getActivity()).get(MainViewModel.class);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Info/More");
		// Logs VIEW_ITEM_LIST once per fragment creation, not each time the screen becomes
		// visible.
		FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_more, container, false);

		contactInfoButton = view.findViewById(R.id.button_contact_info);
		studentInfoButton = view.findViewById(R.id.button_student_info);
		paymentsButton = view.findViewById(R.id.button_payments);
		contactCommunityButton = view.findViewById(R.id.button_contact_community);
		listingsButton = view.findViewById(R.id.button_listings);
		ridesButton = view.findViewById(R.id.button_rides);
		advertiseButton = view.findViewById(R.id.button_advertise);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// One listener serves all seven buttons: it starts an analytics bundle, branches on the
		// clicked view's id and, after the switch, logs SELECT_CONTENT for every click.
		View.OnClickListener onClickListener = v ->
        {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Info/More Menu");

			switch (v.getId())
			{
				case CONTACT_INFO_ID:
					Intent intent = new Intent(getActivity(), ContactsActivity.class);
					intent.putExtra("FILTER_ITEM", filterItem);
					// The filter passed is whatever the observer last stored, which may still be
					// null if no filter has arrived.
					getActivity().startActivityForResult(intent, REFRESH_INFO_FRAGMENT);

					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Contacts");

					break;
				case d6_CASHLESS_ID:
					intent = new Intent(getActivity(), CashlessMenuActivity.class);
					intent.putExtra("FILTER_ITEM", filterItem);
					getActivity().startActivityForResult(intent, REFRESH_INFO_FRAGMENT);

					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "d6 Cashless Menu");

					break;
				case GENERAL_ENQUIRY_ID:
					intent = new Intent(getActivity(), GeneralEnquiryActivity.class);
					intent.putExtra("FILTER_ITEM", filterItem);
					// Started without a request code, so no result comes back for this screen.
					getActivity().startActivity(intent);
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "General Enquiries");

					break;
				case LEARNERS_ID:
					intent = new Intent(getActivity(), LearnerInfoActivity.class);
					intent.putExtra("FILTER_ITEM", filterItem);
					getActivity().startActivityForResult(intent, REFRESH_INFO_FRAGMENT);

					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Learner Information");

					break;
				case LOCAL_LISTINGS:
					intent = new Intent(getActivity(), LocalListingsMenuActivity.class);
					intent.putExtra("FILTER_ITEM", filterItem);
					getActivity().startActivityForResult(intent, REFRESH_INFO_FRAGMENT);

					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Local Listings Menu");

					break;
				case d6_RIDES_ID:
					// Gson returns null for a null JSON string, so with no stored user every user
					// field below falls back to an empty string.
					User user = new Gson().fromJson(spm.getString("USER"), User.class);
					// The Zenlarel object is built before the rides screen starts and is not kept
					// in a field. This case adds no ITEM_NAME, so its event carries only
					// CONTENT_TYPE.
					new Zenlarel(requireContext(),
							new ZenlarelConfig(getString(R.string.zenlarel_client_id),
											   getString(R.string.zenlarel_client_secret),
											   user != null ? user.getCell() : "",
											   user != null ? user.getFirstName() : "",
											   user != null ? user.getLastName() : "",
											   user != null ? user.getResidentialAddress() : "",
											   null, null,
											   String.valueOf(spm.getInt("APP_ID")),
											   spm.getString("GCM"),
											   user != null ? user.getId() : "")
					);

					// The rides screen gets no FILTER_ITEM extra, unlike the other screens.
					intent = new Intent(getActivity(), d6RidesActivity.class);
					getActivity().startActivity(intent);

					break;
				case ADVERTISE_HERE_ID:
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Advertise on d6");

					// Only this case starts the activity from the fragment itself; any exception,
					// such as no app able to open the URL, is ignored, and the event is still
					// logged.
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.so_url)));
					try
					{
						startActivity(intent);
					}
					catch (Exception e)
					{
						//eat it
					}
					break;
			}

			FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        };

		contactInfoButton.setOnClickListener(onClickListener);
		studentInfoButton.setOnClickListener(onClickListener);
		paymentsButton.setOnClickListener(onClickListener);
		contactCommunityButton.setOnClickListener(onClickListener);
		listingsButton.setOnClickListener(onClickListener);
		ridesButton.setOnClickListener(onClickListener);
		advertiseButton.setOnClickListener(onClickListener);

		// The field is updated while the fragment's view is active. Menu items are only
		// re-evaluated while it is added.
		model.getFilterItem(getActivity()).observe(getViewLifecycleOwner(), new Observer<FilterItem>() {
			@Override
			public void onChanged(FilterItem filterItem)
			{
				// Stored before the isAdded check, so clicks use the newest filter even when the
				// menu is not re-evaluated.
				MoreMenuFragment.this.filterItem = filterItem;
				if (isAdded())
				{
					// Runs on every filter change, each time adding fresh one-shot observers.
					prepareMenuItems();
				}
			}
		});
	}

	// Filter type 0 means no filter is applied; type 2 filters by a single id
	private void prepareMenuItems()
	{
		// Apart from rides, these checks only hide buttons, so the buttons that a former filter hid
		// are shown again first.
		studentInfoButton.setVisibility(View.VISIBLE);
		paymentsButton.setVisibility(View.VISIBLE);
		contactCommunityButton.setVisibility(View.VISIBLE);
		advertiseButton.setVisibility(View.VISIBLE);
		// A null filter or type 0 counts all children, and type 2 counts those for the filter id;
		// any other type leaves the learner button visible.
		if (filterItem == null || filterItem.getFilterType() == 0)
		{
			// These observers use the activity's lifecycle, not the view's, so they can still fire
			// after this view is gone.
			model.getChildCount(null).observe(getActivity(), new Observer<Integer>() {
				@Override
				public void onChanged(Integer count)
				{
					// Unregisters from the LiveData that getChildCount(null) returns, then hides
					// the button for a null count or a count of 0 or less.
					model.getChildCount(null).removeObserver(this);

					if (count == null || count <= 0)
					{
						studentInfoButton.setVisibility(View.GONE);
					}
				}
			});
		}
		else if (filterItem.getFilterType() == 2)
		{
			model.getChildCount(filterItem.getFilterId())
					.observe(getActivity(), new Observer<Integer>() {
						@Override
						public void onChanged(Integer count)
						{
							// Uses the filterItem field at callback time, so a filter change in
							// between looks up a different id.
							model.getChildCount(filterItem.getFilterId()).removeObserver(this);

							if (count == null || count <= 0)
							{
								studentInfoButton.setVisibility(View.GONE);
							}
						}
					});
		}

		// With no filter, the button is kept only if at least one community has enquiries enabled.
		if (filterItem == null || filterItem.getFilterType() == 0)
		{
			model.getEnquiriesEnabledCommunityCount().observe(getActivity(), new Observer<Integer>() {
				@Override
				public void onChanged(Integer count)
				{
					model.getEnquiriesEnabledCommunityCount().removeObserver(this);

					if (count == null || count <= 0)
					{
						contactCommunityButton.setVisibility(View.GONE);
					}
				}
			});
		}
		else
		{
			// Any non-zero filter type must carry a community, because its flags are read directly
			// here.
			if (!filterItem.getFilterCommunity().isShowEnquiries())
			{
				contactCommunityButton.setVisibility(View.GONE);
			}
		}

		if (filterItem == null || filterItem.getFilterType() == 0)
		{
			model.getAdsEnabledCommunityCount().observe(getActivity(), new Observer<Integer>() {
				@Override
				public void onChanged(Integer count)
				{
					model.getAdsEnabledCommunityCount().removeObserver(this);

					if (count == null || count <= 0)
					{
						advertiseButton.setVisibility(View.GONE);
					}
				}
			});
		}
		else
		{
			// For a filtered community, its advert flag alone decides whether the advertise button
			// stays.
			if (!filterItem.getFilterCommunity().isShowAdvert())
			{
				advertiseButton.setVisibility(View.GONE);
			}
		}

		if (filterItem == null || filterItem.getFilterType() == 0)
		{
			// With no filter, payments stay only if the model counts at least one ZA community.
			model.getZACommunityCount()
					.observe(getActivity(),
							new Observer<Integer>()
					{
						@Override
						public void onChanged(Integer count)
						{
							model.getZACommunityCount().removeObserver(this);

							if (count == null || count <= 0)
							{
								paymentsButton.setVisibility(View.GONE);
							}
						}
					});
		}
		else
		{
			Community community = filterItem.getFilterCommunity();
			// Payments show only for the exact code "ZA"; a null code or, for example, "za" hides
			// them.
			if (community.getCountryCode() == null || !community.getCountryCode().equals("ZA"))
			{
				paymentsButton.setVisibility(View.GONE);
			}
		}

		if (filterItem == null || filterItem.getFilterType() == 0)
		{
			// Rides starts hidden; only a community that may use it, or the network check, shows it.
			model.getRidesEnabledCommunityCount().observe(getActivity(), new Observer<Integer>() {
				@Override
				public void onChanged(Integer count)
				{
					model.getRidesEnabledCommunityCount().removeObserver(this);

					if (count == null || count <= 0)
					{
						// A zero count does not hide rides here; the network check decides
						// instead.
						checkRidesList();
					}
					else
					{
						ridesButton.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		else
		{
			// A community that may not use rides still gets the network check, so rides can show
			// anyway.
			if (!filterItem.getFilterCommunity().mayUseRides())
			{
				checkRidesList();
			}
			else
			{
				ridesButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Asks the model whether rides access is enabled and sets the rides button from the answer;
	 * progress toggles the loader view.
	 */
	private void checkRidesList()
	{
		if (isAdded())
        {
            // Skipped when the fragment is detached, which leaves the rides button in its current
            // state.
            model.accessd6Rides(new NetworkResponse<Boolean>() {
                @Override
                public void progress(boolean loading)
                {
                    // Progress can arrive after detach, so the loader is only touched while the
                    // fragment is added and has a view.
                    if (isAdded() && getView() != null)
                    {
                        if (loading)
                        {
                            getView().findViewById(R.id.loader).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            getView().findViewById(R.id.loader).setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void success(Boolean enabled)
                {
                    // The result is a boxed Boolean, so null is treated the same as false and
                    // hides the button.
                    if (enabled != null && enabled)
                    {
                        ridesButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ridesButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failure(String... message)
                {
                    // Any failure hides rides, whatever messages it carries.
                    ridesButton.setVisibility(View.GONE);
                }
            });
        }
	}
}
