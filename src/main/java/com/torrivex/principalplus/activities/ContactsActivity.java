/*
 * Shows contacts for the community chosen in the inherited filter and offers call, SMS, email and
 * share actions for each one. It sets the "FIRST_CONTACT_CALL_MADE" preference, then watches three
 * LiveData values from ContactViewModel. The community list is stored and the options menu
 * rebuilt; the contact list goes into the adapter with the current filter community, and the view
 * scrolls back to the top; the loading flag drives the swipe-refresh spinner. Changing the
 * community through the filter listener, or swiping down, asks the view model to reload contacts.
 * Tapping a row opens a dialog that shows only the actions whose phone or email is present, and
 * each action starts an external intent, with a toast if no app can handle it.
 */
package com.torrivex.principalplus.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.ContactAdapter;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Contact;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.ContactViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class ContactsActivity extends Hilt_ContactsActivity {
    private RecyclerView list;
    private SwipeRefreshLayout refreshLayout;
    private ContactViewModel model;
    private ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        makeActionOverflowMenuShown();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.contact_info));
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(ContactsActivity.this);
        spm.set("FIRST_CONTACT_CALL_MADE", true);

        // Choosing a community reloads its contacts with false as the second argument, while a
        // swipe passes true. The app bar is then restyled for the chosen community.
        listener = new CommunityFilterableActivity.RefreshContentListener() {
            @Override
            public void refresh(Community community) {
                model.refreshContacts(community.getCommunityId(), false);
                customiseAppBar(community, getString(R.string.contact_info));
            }
        };
        getIntent().getLongExtra("COMMUNITY_ID", -1L);
        // The filter item comes from the launching intent and can be null. Both the swipe handler
        // and the contacts observer check for that case.
        filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");
        customiseAppBar(filterItem, getString(R.string.contact_info));
        findViewById(R.id.title_text).setVisibility(View.GONE);
        findViewById(R.id.date_text).setVisibility(View.GONE);
        // The community logo is given a fixed square size, using the same dimension for width and
        // height.
        findViewById(R.id.community_image).setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.community_logo_size), getResources().getDimensionPixelSize(R.dimen.community_logo_size)));

        model = ViewModelProviders.of(ContactsActivity.this).get(ContactViewModel.class);
        list = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no filter community there is no id to reload, so the spinner is stopped at
                // once. Without that step it would keep spinning, because no loading update would
                // follow.
                if (filterItem == null || filterItem.getFilterCommunity() == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                model.refreshContacts(filterItem.getFilterCommunity().getCommunityId(), true);
            }
        });
        adapter = new ContactAdapter(ContactsActivity.this, new ArrayList<>(), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row's tag is either a Contact or a Community. Anything that is not a Contact
                // is cast to Community, which then supplies its medium name, telephone number and
                // community email.
                Object contact = v.getTag();
                if (contact instanceof Contact) {
                    Contact actual = (Contact) contact;
                    showActionsDialog(actual.getName(), actual.getPhone(), actual.getEmail());
                } else {
                    Community community = (Community) contact;
                    showActionsDialog(community.getMediumName(), community.getTelephoneNumber(), community.getCommunityEmail());
                }
            }
        });
        // The reload is requested before observing. LiveData hands the latest value to a new
        // observer, so the result is not lost if it arrives first.
        model.refreshCommunities();
        model.getCommunities().observe(ContactsActivity.this, new Observer<List<Community>>() {
            @Override
            public void onChanged(List<Community> communities) {
                ContactsActivity.this.communities = communities;
                ContactsActivity.this.invalidateOptionsMenu();
            }
        });
        model.getContacts().observe(ContactsActivity.this, new Observer<List<Contact>>() {
            @Override
            public void onChanged(List<Contact> contacts) {
                // A null list leaves the adapter unchanged but still scrolls to the top. The
                // adapter also receives the filter community, or null when no filter is set.
                if (contacts != null)
                    adapter.swapData(contacts, filterItem == null ? null : filterItem.getFilterCommunity());
                list.scrollToPosition(0);
            }
        });
        model.getLoading().observe(ContactsActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // A null loading value leaves the spinner in its current state.
                if (loading != null) refreshLayout.setRefreshing(loading);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(ContactsActivity.this));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Phone and email each count as present only when they are non-null and not the empty string.
     */
    private void showActionsDialog(String name, String phone, String email) {
        View contactDialog = LayoutInflater.from(this).inflate(R.layout.dialog_contact, null);
        ImageView call = contactDialog.findViewById(R.id.call_button), message = contactDialog.findViewById(R.id.message_button), mail = contactDialog.findViewById(R.id.email_buttton), share = contactDialog.findViewById(R.id.share_button);
        // Call and SMS both need the phone number, so they are shown or hidden together. Each is
        // hidden through its parent container so that its label goes with it.
        if (phone != null && !phone.equals("")) {
            ((ViewGroup) call.getParent()).setVisibility(View.VISIBLE);
            ((ViewGroup) message.getParent()).setVisibility(View.VISIBLE);
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callContact(phone);
                }
            });
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smsContact(phone);
                }
            });
        } else {
            ((ViewGroup) call.getParent()).setVisibility(View.GONE);
            ((ViewGroup) message.getParent()).setVisibility(View.GONE);
        }
        if (email != null && !email.equals("")) {
            ((ViewGroup) mail.getParent()).setVisibility(View.VISIBLE);
            mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emailContact(email);
                }
            });
        } else ((ViewGroup) mail.getParent()).setVisibility(View.GONE);
        // Share is always wired, but it can only be reached when the dialog is shown.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContact(name, phone, email);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(ContactsActivity.this);
        builder.setView(contactDialog);
        builder.setCancelable(true).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        // The dialog is shown only if there is a phone or an email. For an entry with neither,
        // tapping does nothing visible.
        if ((phone != null && !phone.equals("")) || (email != null && !email.equals("")))
            dialog.show();
    }

    /**
     * Builds one line of text from the name followed by whichever of phone and email are present,
     * each preceded by a space. For example, name "Office" with phone "100" and no email gives
     * "Office 100".
     */
    private void shareContact(String name, String phone, String email) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if (phone != null && !phone.equals("")) name += " " + phone;
        if (email != null && !email.equals("")) name += " " + email;
        shareIntent.putExtra(Intent.EXTRA_TEXT, name);
        try {
            // The chooser lets the user pick the target app each time. The toast covers devices
            // with no app that accepts plain-text shares.
            ContactsActivity.this.startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ContactsActivity.this, getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
        }
    }

    private void callContact(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        Intent callerIntent = new Intent(Intent.ACTION_DIAL);
        callerIntent.setData(Uri.parse("tel:" + phone));
        try {
            startActivity(callerIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
        }
    }

    private void smsContact(String phone) {
        String uri = "sms:" + phone;
        Intent messengerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The number is also put in the "address" extra, which messaging apps that accept this
        // MIME type read as the recipient.
        messengerIntent.putExtra("address", phone);
        messengerIntent.setType("vnd.android-dir/mms-sms");
        try {
            startActivity(messengerIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
        }
    }

    private void emailContact(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type narrows the chooser to apps that handle email. EXTRA_EMAIL expects an
        // array of recipients, so the single address is wrapped in one.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
        }
    }
}
