// View binding of evberia_fragment__top_up_fast, written in the form the view binder generates.
package za.co.evberia.pay.feature.topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import za.co.evberia.pay.feature.topup.R;
import za.co.evberia.pay.feature.topup.views.EvberiaAmountButtonView;
import za.co.evberia.pay.feature.topup.views.EvberiaPaymentMethodView;

/**
 * Holds the 22 views of evberia_fragment__top_up_fast under a ScrollView root, each looked up once
 * by id; bind fills every field or throws, so code using the binding needs no null checks.
 */
public final class EvberiaFragmentTopUpFastBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * evberiaAcceptFee, evberiaAcceptFeeCheckbox and evberiaAcceptFeeText are three separate ids,
   * and bind looks each one up across the whole tree rather than inside this LinearLayout, so the
   * checkbox and text are found wherever the layout places them.
   */
  @NonNull
  public final LinearLayout evberiaAcceptFee;

  @NonNull
  public final CheckBox evberiaAcceptFeeCheckbox;

  @NonNull
  public final TextView evberiaAcceptFeeText;

  @NonNull
  public final Button evberiaAmountDone;

  /**
   * Typed as the module's own EvberiaAmountButtonView, so the view carrying this id in the layout
   * must be that class or a subclass of it.
   */
  @NonNull
  public final EvberiaAmountButtonView evberiaAmountsView;

  /**
   * evberiaCustomAmount and evberiaCustomAmountContainer are distinct ids of different types,
   * EditText and LinearLayout; removing either from the layout makes bind throw.
   */
  @NonNull
  public final EditText evberiaCustomAmount;

  @NonNull
  public final LinearLayout evberiaCustomAmountContainer;

  /**
   * Sections 1 and 2 each bind a container, a selector and a title, while section 3 binds only a
   * container and a title, so code that treats the sections alike cannot expect a selector for the
   * third.
   */
  @NonNull
  public final LinearLayout evberiaFastSection1;

  @NonNull
  public final LinearLayout evberiaFastSection1Selector;

  @NonNull
  public final TextView evberiaFastSection1Title;

  @NonNull
  public final LinearLayout evberiaFastSection2;

  @NonNull
  public final LinearLayout evberiaFastSection2Selector;

  @NonNull
  public final TextView evberiaFastSection2Title;

  @NonNull
  public final LinearLayout evberiaFastSection3;

  @NonNull
  public final TextView evberiaFastSection3Title;

  @NonNull
  public final ImageView evberiaFeeInfo;

  /**
   * The same class rule as for evberiaAmountsView applies: the view with this id must be an
   * EvberiaPaymentMethodView.
   */
  @NonNull
  public final EvberiaPaymentMethodView evberiaPayMethodCards;

  @NonNull
  public final Button evberiaProceed;

  @NonNull
  public final Button evberiaRemoveCard;

  @NonNull
  public final TextView evberiaSelectedAmount;

  @NonNull
  public final ImageView evberiaSelectedPayment;

  @NonNull
  public final TextView evberiaTopUpAmount;

  /**
   * Only bind calls this, passing 23 views by position; neighbours often share a type, such as
   * each section's LinearLayouts and TextViews, so a swapped argument still compiles and puts the
   * wrong view in a field.
   */
  private EvberiaFragmentTopUpFastBinding(@NonNull ScrollView rootView, @NonNull LinearLayout evberiaAcceptFee, @NonNull CheckBox evberiaAcceptFeeCheckbox, @NonNull TextView evberiaAcceptFeeText, @NonNull Button evberiaAmountDone, @NonNull EvberiaAmountButtonView evberiaAmountsView, @NonNull EditText evberiaCustomAmount, @NonNull LinearLayout evberiaCustomAmountContainer, @NonNull LinearLayout evberiaFastSection1, @NonNull LinearLayout evberiaFastSection1Selector, @NonNull TextView evberiaFastSection1Title, @NonNull LinearLayout evberiaFastSection2, @NonNull LinearLayout evberiaFastSection2Selector, @NonNull TextView evberiaFastSection2Title, @NonNull LinearLayout evberiaFastSection3, @NonNull TextView evberiaFastSection3Title, @NonNull ImageView evberiaFeeInfo, @NonNull EvberiaPaymentMethodView evberiaPayMethodCards, @NonNull Button evberiaProceed, @NonNull Button evberiaRemoveCard, @NonNull TextView evberiaSelectedAmount, @NonNull ImageView evberiaSelectedPayment, @NonNull TextView evberiaTopUpAmount) {
    this.rootView = rootView;
    this.evberiaAcceptFee = evberiaAcceptFee;
    this.evberiaAcceptFeeCheckbox = evberiaAcceptFeeCheckbox;
    this.evberiaAcceptFeeText = evberiaAcceptFeeText;
    this.evberiaAmountDone = evberiaAmountDone;
    this.evberiaAmountsView = evberiaAmountsView;
    this.evberiaCustomAmount = evberiaCustomAmount;
    this.evberiaCustomAmountContainer = evberiaCustomAmountContainer;
    this.evberiaFastSection1 = evberiaFastSection1;
    this.evberiaFastSection1Selector = evberiaFastSection1Selector;
    this.evberiaFastSection1Title = evberiaFastSection1Title;
    this.evberiaFastSection2 = evberiaFastSection2;
    this.evberiaFastSection2Selector = evberiaFastSection2Selector;
    this.evberiaFastSection2Title = evberiaFastSection2Title;
    this.evberiaFastSection3 = evberiaFastSection3;
    this.evberiaFastSection3Title = evberiaFastSection3Title;
    this.evberiaFeeInfo = evberiaFeeInfo;
    this.evberiaPayMethodCards = evberiaPayMethodCards;
    this.evberiaProceed = evberiaProceed;
    this.evberiaRemoveCard = evberiaRemoveCard;
    this.evberiaSelectedAmount = evberiaSelectedAmount;
    this.evberiaSelectedPayment = evberiaSelectedPayment;
    this.evberiaTopUpAmount = evberiaTopUpAmount;
  }

  /**
   * Returns the ScrollView itself, narrowing the View type declared by ViewBinding so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the ScrollView root gets no layout params from its layout attributes
   * until the caller adds it to a container.
   */
  @NonNull
  public static EvberiaFragmentTopUpFastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvberiaFragmentTopUpFastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches here; parent only supplies layout params, and when attachToParent is
    // true the root is added next, which throws if parent is null.
    View root = inflater.inflate(R.layout.evberia_fragment__top_up_fast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvberiaFragmentTopUpFastBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried in alphabetical order of their names, and id is set before each lookup, so a
    // break leaves it naming the first missing view and later ones are not checked.
    missingId: {
      id = R.id.evberia_accept_fee;
      LinearLayout evberiaAcceptFee = rootView.findViewById(id);
      if (evberiaAcceptFee == null) {
        break missingId;
      }

      id = R.id.evberia_accept_fee_checkbox;
      CheckBox evberiaAcceptFeeCheckbox = rootView.findViewById(id);
      if (evberiaAcceptFeeCheckbox == null) {
        break missingId;
      }

      id = R.id.evberia_accept_fee_text;
      TextView evberiaAcceptFeeText = rootView.findViewById(id);
      if (evberiaAcceptFeeText == null) {
        break missingId;
      }

      id = R.id.evberia_amount_done;
      Button evberiaAmountDone = rootView.findViewById(id);
      if (evberiaAmountDone == null) {
        break missingId;
      }

      id = R.id.evberia_amounts_view;
      // findViewById is generic, so this assignment casts to EvberiaAmountButtonView; a view of
      // another class under this id throws ClassCastException here instead of reaching the
      // missing-view error.
      EvberiaAmountButtonView evberiaAmountsView = rootView.findViewById(id);
      if (evberiaAmountsView == null) {
        break missingId;
      }

      id = R.id.evberia_custom_amount;
      EditText evberiaCustomAmount = rootView.findViewById(id);
      if (evberiaCustomAmount == null) {
        break missingId;
      }

      id = R.id.evberia_custom_amount_container;
      LinearLayout evberiaCustomAmountContainer = rootView.findViewById(id);
      if (evberiaCustomAmountContainer == null) {
        break missingId;
      }

      id = R.id.evberia_fast_section1;
      LinearLayout evberiaFastSection1 = rootView.findViewById(id);
      if (evberiaFastSection1 == null) {
        break missingId;
      }

      id = R.id.evberia_fast_section1_selector;
      LinearLayout evberiaFastSection1Selector = rootView.findViewById(id);
      if (evberiaFastSection1Selector == null) {
        break missingId;
      }

      id = R.id.evberia_fast_section1_title;
      TextView evberiaFastSection1Title = rootView.findViewById(id);
      if (evberiaFastSection1Title == null) {
        break missingId;
      }

      id = R.id.evberia_fast_section2;
      LinearLayout evberiaFastSection2 = rootView.findViewById(id);
      if (evberiaFastSection2 == null) {
        break missingId;
      }

      id = R.id.evberia_fast_section2_selector;
      LinearLayout evberiaFastSection2Selector = rootView.findViewById(id);
      if (evberiaFastSection2Selector == null) {
        break missingId;
      }

      id = R.id.evberia_fast_section2_title;
      TextView evberiaFastSection2Title = rootView.findViewById(id);
      if (evberiaFastSection2Title == null) {
        break missingId;
      }

      id = R.id.evberia_fast_section3;
      LinearLayout evberiaFastSection3 = rootView.findViewById(id);
      if (evberiaFastSection3 == null) {
        break missingId;
      }

      id = R.id.evberia_fast_section3_title;
      TextView evberiaFastSection3Title = rootView.findViewById(id);
      if (evberiaFastSection3Title == null) {
        break missingId;
      }

      id = R.id.evberia_fee_info;
      ImageView evberiaFeeInfo = rootView.findViewById(id);
      if (evberiaFeeInfo == null) {
        break missingId;
      }

      id = R.id.evberia_pay_method_cards;
      // The same cast applies here to EvberiaPaymentMethodView.
      EvberiaPaymentMethodView evberiaPayMethodCards = rootView.findViewById(id);
      if (evberiaPayMethodCards == null) {
        break missingId;
      }

      id = R.id.evberia_proceed;
      Button evberiaProceed = rootView.findViewById(id);
      if (evberiaProceed == null) {
        break missingId;
      }

      id = R.id.evberia_remove_card;
      Button evberiaRemoveCard = rootView.findViewById(id);
      if (evberiaRemoveCard == null) {
        break missingId;
      }

      id = R.id.evberia_selected_amount;
      TextView evberiaSelectedAmount = rootView.findViewById(id);
      if (evberiaSelectedAmount == null) {
        break missingId;
      }

      id = R.id.evberia_selected_payment;
      ImageView evberiaSelectedPayment = rootView.findViewById(id);
      if (evberiaSelectedPayment == null) {
        break missingId;
      }

      id = R.id.evberia_top_up_amount;
      TextView evberiaTopUpAmount = rootView.findViewById(id);
      if (evberiaTopUpAmount == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException; the arguments follow
      // the constructor's order exactly, root first.
      return new EvberiaFragmentTopUpFastBinding((ScrollView) rootView, evberiaAcceptFee, evberiaAcceptFeeCheckbox, evberiaAcceptFeeText, evberiaAmountDone, evberiaAmountsView, evberiaCustomAmount, evberiaCustomAmountContainer, evberiaFastSection1, evberiaFastSection1Selector, evberiaFastSection1Title, evberiaFastSection2, evberiaFastSection2Selector, evberiaFastSection2Title, evberiaFastSection3, evberiaFastSection3Title, evberiaFeeInfo, evberiaPayMethodCards, evberiaProceed, evberiaRemoveCard, evberiaSelectedAmount, evberiaSelectedPayment, evberiaTopUpAmount);
    }
    // Reached only through a break: if every view before evberia_fee_info is found but that one is
    // absent, id is R.id.evberia_fee_info and getResourceName gives its full
    // package:id/evberia_fee_info name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
