/*
 * Declares the Dagger component tree that Hilt uses to inject the app: a root singleton component
 * with service and activity-retained children, activity and view-model components under the
 * retained one, and fragment, view and view-with-fragment components further down. A parent
 * reaches a child only through a module that lists the child as a subcomponent and binds its
 * Builder to Hilt's generic builder interface. That lets Hilt's component managers ask a parent
 * for the builder without knowing the concrete class. Components also implement entry-point
 * interfaces that hand those builders out, and injector interfaces for the Android classes they
 * inject. Bindings flow downward: whatever a parent provides is visible to every descendant, never
 * the other way.
 */
package com.torrivex.principalplus;

import com.torrivex.principalplus.activities.AttachmentActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.BaseActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.CashlessMenuActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ChannelActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.CommunityFilterableActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ConnectActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ConnectCommunityActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ConnectLearnerActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ConnectTokenActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ContactsActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.EditIDActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.EditMobileActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.EditPasswordActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.FilterActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.FinanceActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.GeneralEnquiryActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.HomeworkActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.LearnerInfoActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.MainActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.MaintenanceMessageActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.MyProfileActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.NewAbsenteeActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.OTPGeneralActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.RegisterActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.RegisterTokenActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ResourceActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.SettingsActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.SponsorsActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.StaffCreateNoticeActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.EvberiaPayActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.SubscriptionActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.SubscriptionRegistrationActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.TermsAndConditionsActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ViewArticleActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ViewEventActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ViewHomeworkActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ViewNoticeActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ViewPaymentActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.ViewResourceActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.d6RidesActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.listings.CategoriesActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.listings.CategoryFilterableActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.listings.ListingsActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.listings.LocalListingsMenuActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.listings.SubCategoriesActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.onboarding.ForgotPasswordActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.onboarding.LinkedActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.onboarding.LoginActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.onboarding.OTPLoginActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.onboarding.PasswordExistingActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.onboarding.PasswordNewActivity_GeneratedInjector;
import com.torrivex.principalplus.activities.onboarding.SimpleProfileSetupActivity_GeneratedInjector;
import com.torrivex.principalplus.fragments.AbsenteeFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.BaseFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.BlankFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.DisciplinaryFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.EventFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.FinanceLearnerFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.HomeworkSubjectFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.InfoFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.LearnerInfoFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.LearnerResultFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.MoreMenuFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.NoticeFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.ResourceGroupFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.TipsBottomFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.UpdateLearnerInformationFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.ViewerFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.response.ResponseBooleanFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.response.ResponseImageFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.response.ResponseMultipleSelectionFragment_GeneratedInjector;
import com.torrivex.principalplus.fragments.response.ResponseTextFragment_GeneratedInjector;
import com.torrivex.principalplus.receivers.GCMBroadcastReceiver_GeneratedInjector;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.AppRegisterIDService_GeneratedInjector;
import com.torrivex.principalplus.services.TokenAuthenticator;
import com.torrivex.principalplus.viewmodels.AbsenteeViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.AccountStatementViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.AddLearnerViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.ArticleViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.ChannelViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.CommunityViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.ContactViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.EventViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.FilterViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.HomeworkViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.LoginViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.MainViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.NoticeViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.OTPViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.ProfileViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.ResourceViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.SponsorViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.SubscriptionViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.listings.CategoryViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.listings.ListingViewModel_HiltModules;
import com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder for the nested component and module types; it has no state or behaviour of its own and
 * only serves as their namespace.
 */
public final class d6Application_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested types are used.
   */
  private d6Application_HiltComponents() {
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ApiClient.class,
          TokenAuthenticator.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements d6Application_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of SingletonC for services and receivers. It adds no modules, so these classes are
   * injected only with bindings inherited from SingletonC. Only classes whose injector interface
   * is listed can be injected through this component.
   */
  @Subcomponent
  public abstract static class ServiceC implements GCMBroadcastReceiver_GeneratedInjector,
      AppRegisterIDService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Extends Hilt's ServiceComponentBuilder so the builder can be handed out under that generic
     * type; Hilt supplies the service instance through it before building.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Listing ServiceC as a subcomponent of a module installed in SingletonC is what makes ServiceC
   * a child of SingletonC and lets Dagger produce its Builder.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets callers depend on the generic ServiceComponentBuilder that
     * ServiceComponentManager.ServiceComponentBuilderEntryPoint exposes, instead of the concrete
     * ServiceC.Builder.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Per-activity component, created from ActivityRetainedC. Its builder modules attach fragment
   * and view children, and the two Hilt activity modules supply activity-level bindings and the
   * default view-model factory setup. Each listed activity gets an inject method here, so an
   * activity can only be injected if its injector interface appears in this list. The builder
   * entry points let Hilt's fragment and view managers obtain child builders from the activity's
   * component. ActivityEntryPoint lets Hilt fetch the view-model factories for the activity.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements AttachmentActivity_GeneratedInjector,
      BaseActivity_GeneratedInjector,
      CashlessMenuActivity_GeneratedInjector,
      ChannelActivity_GeneratedInjector,
      CommunityFilterableActivity_GeneratedInjector,
      ConnectActivity_GeneratedInjector,
      ConnectCommunityActivity_GeneratedInjector,
      ConnectLearnerActivity_GeneratedInjector,
      ConnectTokenActivity_GeneratedInjector,
      ContactsActivity_GeneratedInjector,
      EditIDActivity_GeneratedInjector,
      EditMobileActivity_GeneratedInjector,
      EditPasswordActivity_GeneratedInjector,
      FilterActivity_GeneratedInjector,
      FinanceActivity_GeneratedInjector,
      GeneralEnquiryActivity_GeneratedInjector,
      HomeworkActivity_GeneratedInjector,
      LearnerInfoActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      MaintenanceMessageActivity_GeneratedInjector,
      MyProfileActivity_GeneratedInjector,
      NewAbsenteeActivity_GeneratedInjector,
      OTPGeneralActivity_GeneratedInjector,
      RegisterActivity_GeneratedInjector,
      RegisterTokenActivity_GeneratedInjector,
      ResourceActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector,
      SponsorsActivity_GeneratedInjector,
      StaffCreateNoticeActivity_GeneratedInjector,
      EvberiaPayActivity_GeneratedInjector,
      SubscriptionActivity_GeneratedInjector,
      SubscriptionRegistrationActivity_GeneratedInjector,
      TermsAndConditionsActivity_GeneratedInjector,
      ViewArticleActivity_GeneratedInjector,
      ViewEventActivity_GeneratedInjector,
      ViewHomeworkActivity_GeneratedInjector,
      ViewNoticeActivity_GeneratedInjector,
      ViewPaymentActivity_GeneratedInjector,
      ViewResourceActivity_GeneratedInjector,
      d6RidesActivity_GeneratedInjector,
      CategoriesActivity_GeneratedInjector,
      CategoryFilterableActivity_GeneratedInjector,
      ListingsActivity_GeneratedInjector,
      LocalListingsMenuActivity_GeneratedInjector,
      SubCategoriesActivity_GeneratedInjector,
      ForgotPasswordActivity_GeneratedInjector,
      LinkedActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      OTPLoginActivity_GeneratedInjector,
      PasswordExistingActivity_GeneratedInjector,
      PasswordNewActivity_GeneratedInjector,
      SimpleProfileSetupActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Hilt passes the activity instance into this builder, so the activity becomes a binding
    // inside ActivityC and all of its children.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed in ActivityRetainedC, which makes each ActivityC a child of the retained component
   * rather than of SingletonC.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Binds the generic ActivityComponentBuilder, which ActivityComponentManager reaches through
     * ActivityRetainedC's ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Component that outlives configuration changes: Hilt keeps one across activity recreation and
   * builds a fresh ActivityC from it for each new activity instance. It holds the builder modules
   * for ActivityC and ViewModelC, the retained-lifecycle module, and any module bindings
   * d6Application declares. Each KeyModule adds its view model's key to the set Hilt's view-model
   * factory checks to decide whether a view model is built through ViewModelC. The same 25 view
   * models appear in ViewModelC's BindsModule list, and the two lists must stay paired.
   */
  @Subcomponent(
      modules = {
          ViewModelCBuilderModule.class,
          ActivityCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          d6Application.class,
          AbsenteeViewModel_HiltModules.KeyModule.class,
          AccountStatementViewModel_HiltModules.KeyModule.class,
          AddLearnerViewModel_HiltModules.KeyModule.class,
          ArticleViewModel_HiltModules.KeyModule.class,
          CategoryViewModel_HiltModules.KeyModule.class,
          ChannelViewModel_HiltModules.KeyModule.class,
          CommunityViewModel_HiltModules.KeyModule.class,
          ContactViewModel_HiltModules.KeyModule.class,
          EventViewModel_HiltModules.KeyModule.class,
          FilterViewModel_HiltModules.KeyModule.class,
          GeneralEnquiryViewModel_HiltModules.KeyModule.class,
          HomeworkViewModel_HiltModules.KeyModule.class,
          LearnerInfoViewModel_HiltModules.KeyModule.class,
          ListingMenuViewModel_HiltModules.KeyModule.class,
          ListingViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          NoticeViewModel_HiltModules.KeyModule.class,
          OTPViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ResourceViewModel_HiltModules.KeyModule.class,
          SponsorViewModel_HiltModules.KeyModule.class,
          StaffCommunicationViewModel_HiltModules.KeyModule.class,
          SubCategoryViewModel_HiltModules.KeyModule.class,
          SubscriptionViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Obtained from SingletonC by Hilt's retained-component manager through the builder entry
    // point that SingletonC implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC a direct child of the root component.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposes the child builder under the generic ActivityRetainedComponentBuilder type, which
     * SingletonC's retained-component builder entry point hands out.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Component built each time Hilt's view-model factory creates a view model. Because it sits
   * under ActivityRetainedC, view models see retained and singleton bindings but none from an
   * activity or fragment. Each BindsModule adds one view model's provider to the map the factory
   * reads through ViewModelFactoriesEntryPoint. A key listed in ActivityRetainedC without a
   * matching BindsModule here has no provider to read.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          AbsenteeViewModel_HiltModules.BindsModule.class,
          AccountStatementViewModel_HiltModules.BindsModule.class,
          AddLearnerViewModel_HiltModules.BindsModule.class,
          ArticleViewModel_HiltModules.BindsModule.class,
          CategoryViewModel_HiltModules.BindsModule.class,
          ChannelViewModel_HiltModules.BindsModule.class,
          CommunityViewModel_HiltModules.BindsModule.class,
          ContactViewModel_HiltModules.BindsModule.class,
          EventViewModel_HiltModules.BindsModule.class,
          FilterViewModel_HiltModules.BindsModule.class,
          GeneralEnquiryViewModel_HiltModules.BindsModule.class,
          HomeworkViewModel_HiltModules.BindsModule.class,
          LearnerInfoViewModel_HiltModules.BindsModule.class,
          ListingMenuViewModel_HiltModules.BindsModule.class,
          ListingViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          NoticeViewModel_HiltModules.BindsModule.class,
          OTPViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ResourceViewModel_HiltModules.BindsModule.class,
          SponsorViewModel_HiltModules.BindsModule.class,
          StaffCommunicationViewModel_HiltModules.BindsModule.class,
          SubCategoryViewModel_HiltModules.BindsModule.class,
          SubscriptionViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Hilt's factory feeds the view model's SavedStateHandle into this builder before building one
    // component per view model.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-fragment component under ActivityC, so fragments see activity, retained and singleton
   * bindings. Each listed fragment gets an inject method. FragmentEntryPoint supplies the
   * fragment's default view-model factory. The view-with-fragment entry point lets views inside a
   * fragment build their component from here. Its only module attaches ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements AbsenteeFragment_GeneratedInjector,
      BaseFragment_GeneratedInjector,
      BlankFragment_GeneratedInjector,
      DisciplinaryFragment_GeneratedInjector,
      EventFragment_GeneratedInjector,
      FinanceLearnerFragment_GeneratedInjector,
      HomeworkSubjectFragment_GeneratedInjector,
      InfoFragment_GeneratedInjector,
      LearnerInfoFragment_GeneratedInjector,
      LearnerResultFragment_GeneratedInjector,
      MoreMenuFragment_GeneratedInjector,
      NoticeFragment_GeneratedInjector,
      ResourceGroupFragment_GeneratedInjector,
      TipsBottomFragment_GeneratedInjector,
      UpdateLearnerInformationFragment_GeneratedInjector,
      ViewerFragment_GeneratedInjector,
      ResponseBooleanFragment_GeneratedInjector,
      ResponseImageFragment_GeneratedInjector,
      ResponseMultipleSelectionFragment_GeneratedInjector,
      ResponseTextFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Hilt passes the fragment instance in, making it a binding for this component and for
     * ViewWithFragmentC below it.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installed in ActivityC, tying each fragment's component to the component of its host activity.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Binds the generic FragmentComponentBuilder, which
     * FragmentComponentManager.FragmentComponentBuilderEntryPoint on ActivityC hands out.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Component for views hosted directly by an activity. It lists no view injector interfaces and
   * adds no modules, so it contributes only the activity-level and higher bindings it inherits.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Hilt passes the view instance in before building.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installed in ActivityC, so ViewC is a child of the activity component.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Exposed as ViewComponentBuilder through ViewComponentManager.ViewComponentBuilderEntryPoint,
     * which ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Component for views created inside a fragment. Like ViewC it adds nothing of its own, but
   * because it sits under FragmentC it also inherits that fragment's bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Receives the view instance from Hilt; the fragment is already fixed by the parent FragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installed in FragmentC, the only component ViewWithFragmentC can be built from.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Bound for ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, which FragmentC
     * implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every view-model component is a child of the retained
   * component and is unaffected by activity recreation.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Binds ViewModelComponentBuilder, the type HiltViewModelFactory asks for when it creates a
     * view model.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }
}
