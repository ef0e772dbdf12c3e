/*
 * Maps layout resource IDs and root-view tags to the generated binding classes for 21 layouts, and
 * maps binding property numbers back to their names. A layout ID is first turned into a local
 * number from 1 to 21 through INTERNAL_LAYOUT_ID_LOOKUP, and that number picks a switch case. The
 * case checks the root view's tag string before it builds the matching binding. getLayoutId goes
 * the other way, from tag to layout ID, through InnerLayoutIdLookup. All tables are filled once in
 * static initializers and are only read afterwards.
 */
package com.torrivex.principalplus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrivex.principalplus.databinding.ActivityConnectBindingImpl;
import com.torrivex.principalplus.databinding.ActivityEditIdBindingImpl;
import com.torrivex.principalplus.databinding.ActivityEditMobileBindingImpl;
import com.torrivex.principalplus.databinding.ActivityFinanceBindingImpl;
import com.torrivex.principalplus.databinding.ActivityMainBindingImpl;
import com.torrivex.principalplus.databinding.ActivityMyProfileBindingImpl;
import com.torrivex.principalplus.databinding.ActivityNoticeBindingImpl;
import com.torrivex.principalplus.databinding.ActivityPaymentBindingImpl;
import com.torrivex.principalplus.databinding.ActivitySubscriptionBindingImpl;
import com.torrivex.principalplus.databinding.ActivityViewEventBindingImpl;
import com.torrivex.principalplus.databinding.ActivityViewHomeworkBindingImpl;
import com.torrivex.principalplus.databinding.ActivityViewResourceBindingImpl;
import com.torrivex.principalplus.databinding.FragmentUpdateInfoBindingImpl;
import com.torrivex.principalplus.databinding.HeaderContactsBindingImpl;
import com.torrivex.principalplus.databinding.HeaderViewEventBindingImpl;
import com.torrivex.principalplus.databinding.HeaderViewHomeworkBindingImpl;
import com.torrivex.principalplus.databinding.HeaderViewResourceBindingImpl;
import com.torrivex.principalplus.databinding.ListItemNextDueBindingImpl;
import com.torrivex.principalplus.databinding.ListItemPaymentItemBindingImpl;
import com.torrivex.principalplus.databinding.ListItemRemainingItemBindingImpl;
import com.torrivex.principalplus.databinding.ListItemSubscriptionPlanBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of these layouts". The numbers only need to be distinct and
   * positive, and they never leave this class.
   */
  private static final int LAYOUT_ACTIVITYCONNECT = 1;

  private static final int LAYOUT_ACTIVITYEDITID = 2;

  private static final int LAYOUT_ACTIVITYEDITMOBILE = 3;

  private static final int LAYOUT_ACTIVITYFINANCE = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYMYPROFILE = 6;

  private static final int LAYOUT_ACTIVITYNOTICE = 7;

  private static final int LAYOUT_ACTIVITYPAYMENT = 8;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTION = 9;

  private static final int LAYOUT_ACTIVITYVIEWEVENT = 10;

  private static final int LAYOUT_ACTIVITYVIEWHOMEWORK = 11;

  private static final int LAYOUT_ACTIVITYVIEWRESOURCE = 12;

  private static final int LAYOUT_FRAGMENTUPDATEINFO = 13;

  private static final int LAYOUT_HEADERCONTACTS = 14;

  private static final int LAYOUT_HEADERVIEWEVENT = 15;

  private static final int LAYOUT_HEADERVIEWHOMEWORK = 16;

  private static final int LAYOUT_HEADERVIEWRESOURCE = 17;

  private static final int LAYOUT_LISTITEMNEXTDUE = 18;

  private static final int LAYOUT_LISTITEMPAYMENTITEM = 19;

  private static final int LAYOUT_LISTITEMREMAININGITEM = 20;

  private static final int LAYOUT_LISTITEMSUBSCRIPTIONPLAN = 21;

  /**
   * Maps a layout resource ID to its local number. It is sized for the 21 entries put in the
   * static block below and is read by both getDataBinder overloads. A new layout needs an entry
   * here, a switch case and an InnerLayoutIdLookup key.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_connect, LAYOUT_ACTIVITYCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_edit_id, LAYOUT_ACTIVITYEDITID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_edit_mobile, LAYOUT_ACTIVITYEDITMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_finance, LAYOUT_ACTIVITYFINANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_my_profile, LAYOUT_ACTIVITYMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_notice, LAYOUT_ACTIVITYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_payment, LAYOUT_ACTIVITYPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_subscription, LAYOUT_ACTIVITYSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_view_event, LAYOUT_ACTIVITYVIEWEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_view_homework, LAYOUT_ACTIVITYVIEWHOMEWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.activity_view_resource, LAYOUT_ACTIVITYVIEWRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.fragment_update_info, LAYOUT_FRAGMENTUPDATEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.header_contacts, LAYOUT_HEADERCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.header_view_event, LAYOUT_HEADERVIEWEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.header_view_homework, LAYOUT_HEADERVIEWHOMEWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.header_view_resource, LAYOUT_HEADERVIEWRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.list_item_next_due, LAYOUT_LISTITEMNEXTDUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.list_item_payment_item, LAYOUT_LISTITEMPAYMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.list_item_remaining_item, LAYOUT_LISTITEMREMAININGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivex.principalplus.R.layout.list_item_subscription_plan, LAYOUT_LISTITEMSUBSCRIPTIONPLAN);
  }

  /**
   * Builds the binding for a single-root layout. An unknown layout ID returns null without the
   * view being inspected. A known ID either returns a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 when layoutId was never registered in the static block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views from unrelated layouts may have no tag.
      final Object tag = view.getTag();
      // A missing tag on a known layout throws RuntimeException, which differs from the
      // IllegalArgumentException thrown below for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the single string expected for its layout. For example,
      // R.layout.activity_main maps to 5, so the LAYOUT_ACTIVITYMAIN case runs. A tag of
      // "layout/activity_main_0" yields a new ActivityMainBindingImpl, while any other tag, such
      // as "layout/activity_main_1", throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONNECT: {
          // equals is called on the literal, so a tag that is not a String fails the match and
          // reaches the throw instead of causing a cast error.
          if ("layout/activity_connect_0".equals(tag)) {
            return new ActivityConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITID: {
          if ("layout/activity_edit_id_0".equals(tag)) {
            return new ActivityEditIdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_id is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITMOBILE: {
          if ("layout/activity_edit_mobile_0".equals(tag)) {
            return new ActivityEditMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINANCE: {
          if ("layout/activity_finance_0".equals(tag)) {
            return new ActivityFinanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_finance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYPROFILE: {
          if ("layout/activity_my_profile_0".equals(tag)) {
            return new ActivityMyProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTICE: {
          if ("layout/activity_notice_0".equals(tag)) {
            return new ActivityNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMENT: {
          if ("layout/activity_payment_0".equals(tag)) {
            return new ActivityPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTION: {
          if ("layout/activity_subscription_0".equals(tag)) {
            return new ActivitySubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWEVENT: {
          if ("layout/activity_view_event_0".equals(tag)) {
            return new ActivityViewEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWHOMEWORK: {
          if ("layout/activity_view_homework_0".equals(tag)) {
            return new ActivityViewHomeworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_homework is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWRESOURCE: {
          if ("layout/activity_view_resource_0".equals(tag)) {
            return new ActivityViewResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEINFO: {
          if ("layout/fragment_update_info_0".equals(tag)) {
            return new FragmentUpdateInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_info is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERCONTACTS: {
          if ("layout/header_contacts_0".equals(tag)) {
            return new HeaderContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERVIEWEVENT: {
          if ("layout/header_view_event_0".equals(tag)) {
            return new HeaderViewEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_view_event is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERVIEWHOMEWORK: {
          if ("layout/header_view_homework_0".equals(tag)) {
            return new HeaderViewHomeworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_view_homework is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERVIEWRESOURCE: {
          if ("layout/header_view_resource_0".equals(tag)) {
            return new HeaderViewResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_view_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNEXTDUE: {
          if ("layout/list_item_next_due_0".equals(tag)) {
            return new ListItemNextDueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_next_due is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPAYMENTITEM: {
          if ("layout/list_item_payment_item_0".equals(tag)) {
            return new ListItemPaymentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_payment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMREMAININGITEM: {
          if ("layout/list_item_remaining_item_0".equals(tag)) {
            return new ListItemRemainingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_remaining_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSUBSCRIPTIONPLAN: {
          if ("layout/list_item_subscription_plan_0".equals(tag)) {
            return new ListItemSubscriptionPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_subscription_plan is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout IDs absent from the lookup, since every local number from 1 to 21
    // has a case that returns or throws.
    return null;
  }

  /**
   * Multi-root overload. It returns null for a null or empty array and for unknown layout IDs. For
   * a known layout it requires the first view to carry a tag. No branch builds a binding, so the
   * result is null in every case that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root-view tag into its layout resource ID using InnerLayoutIdLookup. For example,
   * "layout/header_contacts_0" gives R.layout.header_contacts, while "header_contacts" or null
   * gives 0, the no-match value.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so an unknown tag is turned into 0 before unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR number. For example, 11 gives "name" and 31 gives
   * "validUntil", while SparseArray.get gives null for any number outside 0 to 31.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the one other mapper used alongside this one. A new instance is created on every call,
   * and the list's capacity of 1 matches its single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so the JVM builds it on first access to sKeys rather than
   * when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 32 matches the entries for 0 through 31.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(32);

    static {
      // Each number must equal the BR constant of the same name, from BR._all as 0 to
      // BR.validUntil as 31. Any renumbering in BR needs the same change here.
      sKeys.put(0, "_all");
      sKeys.put(1, "amount");
      sKeys.put(2, "application");
      sKeys.put(3, "child");
      sKeys.put(4, "community");
      sKeys.put(5, "context");
      sKeys.put(6, "enabled");
      sKeys.put(7, "enabledLogout");
      sKeys.put(8, "event");
      sKeys.put(9, "homework");
      sKeys.put(10, "invoicedAmount");
      sKeys.put(11, "name");
      sKeys.put(12, "nextPaymentItemSize");
      sKeys.put(13, "notice");
      sKeys.put(14, "openingBalance");
      sKeys.put(15, "paidAmount");
      sKeys.put(16, "paidPlanName");
      sKeys.put(17, "payment");
      sKeys.put(18, "paymentItem");
      sKeys.put(19, "paymentItemSize");
      sKeys.put(20, "remainingItem");
      sKeys.put(21, "remainingItemSize");
      sKeys.put(22, "remainingTotal");
      sKeys.put(23, "resource");
      sKeys.put(24, "showAccountStatements");
      sKeys.put(25, "showFees");
      sKeys.put(26, "showProjects");
      sKeys.put(27, "statusColorRes");
      sKeys.put(28, "subjectName");
      sKeys.put(29, "subscriptionPlan");
      sKeys.put(30, "user");
      sKeys.put(31, "validUntil");
    }
  }

  /**
   * Also built on first use. Its keys must be exactly the tag strings tested in getDataBinder's
   * switch, or getLayoutId and getDataBinder would disagree about which tags are valid.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // Only one tag per layout is registered, each ending in _0, so a tag with any other suffix
      // maps to 0.
      sKeys.put("layout/activity_connect_0", com.torrivex.principalplus.R.layout.activity_connect);
      sKeys.put("layout/activity_edit_id_0", com.torrivex.principalplus.R.layout.activity_edit_id);
      sKeys.put("layout/activity_edit_mobile_0", com.torrivex.principalplus.R.layout.activity_edit_mobile);
      sKeys.put("layout/activity_finance_0", com.torrivex.principalplus.R.layout.activity_finance);
      sKeys.put("layout/activity_main_0", com.torrivex.principalplus.R.layout.activity_main);
      sKeys.put("layout/activity_my_profile_0", com.torrivex.principalplus.R.layout.activity_my_profile);
      sKeys.put("layout/activity_notice_0", com.torrivex.principalplus.R.layout.activity_notice);
      sKeys.put("layout/activity_payment_0", com.torrivex.principalplus.R.layout.activity_payment);
      sKeys.put("layout/activity_subscription_0", com.torrivex.principalplus.R.layout.activity_subscription);
      sKeys.put("layout/activity_view_event_0", com.torrivex.principalplus.R.layout.activity_view_event);
      sKeys.put("layout/activity_view_homework_0", com.torrivex.principalplus.R.layout.activity_view_homework);
      sKeys.put("layout/activity_view_resource_0", com.torrivex.principalplus.R.layout.activity_view_resource);
      sKeys.put("layout/fragment_update_info_0", com.torrivex.principalplus.R.layout.fragment_update_info);
      sKeys.put("layout/header_contacts_0", com.torrivex.principalplus.R.layout.header_contacts);
      sKeys.put("layout/header_view_event_0", com.torrivex.principalplus.R.layout.header_view_event);
      sKeys.put("layout/header_view_homework_0", com.torrivex.principalplus.R.layout.header_view_homework);
      sKeys.put("layout/header_view_resource_0", com.torrivex.principalplus.R.layout.header_view_resource);
      sKeys.put("layout/list_item_next_due_0", com.torrivex.principalplus.R.layout.list_item_next_due);
      sKeys.put("layout/list_item_payment_item_0", com.torrivex.principalplus.R.layout.list_item_payment_item);
      sKeys.put("layout/list_item_remaining_item_0", com.torrivex.principalplus.R.layout.list_item_remaining_item);
      sKeys.put("layout/list_item_subscription_plan_0", com.torrivex.principalplus.R.layout.list_item_subscription_plan);
    }
  }
}
