/*
 * Builds and holds the app's dependency graph for Hilt. One outer object keeps the
 * ApplicationContextModule and a single lazily built OkHttpClient. Inner component classes for
 * services, retained scopes, activities, fragments, views and view models reach that outer state.
 * View model creation runs from an activity's getHiltInternalFactoryFactory through a fresh
 * ViewModelCBuilder to ViewModelCImpl, whose map of 25 class-name keys points at SwitchingProvider
 * objects that construct a view model and set its repository fields. Every repository is created
 * new per request, but all of them, and both service-side injections, share the one client from
 * authClientOkHttpClient(). Each builder must get its required input before build().
 */
package com.torrivex.principalplus;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.activities.AttachmentActivity;
import com.torrivex.principalplus.activities.BaseActivity;
import com.torrivex.principalplus.activities.CashlessMenuActivity;
import com.torrivex.principalplus.activities.ChannelActivity;
import com.torrivex.principalplus.activities.CommunityFilterableActivity;
import com.torrivex.principalplus.activities.ConnectActivity;
import com.torrivex.principalplus.activities.ConnectCommunityActivity;
import com.torrivex.principalplus.activities.ConnectLearnerActivity;
import com.torrivex.principalplus.activities.ConnectTokenActivity;
import com.torrivex.principalplus.activities.ContactsActivity;
import com.torrivex.principalplus.activities.EditIDActivity;
import com.torrivex.principalplus.activities.EditMobileActivity;
import com.torrivex.principalplus.activities.EditPasswordActivity;
import com.torrivex.principalplus.activities.FilterActivity;
import com.torrivex.principalplus.activities.FinanceActivity;
import com.torrivex.principalplus.activities.GeneralEnquiryActivity;
import com.torrivex.principalplus.activities.HomeworkActivity;
import com.torrivex.principalplus.activities.LearnerInfoActivity;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.MaintenanceMessageActivity;
import com.torrivex.principalplus.activities.MyProfileActivity;
import com.torrivex.principalplus.activities.NewAbsenteeActivity;
import com.torrivex.principalplus.activities.OTPGeneralActivity;
import com.torrivex.principalplus.activities.RegisterActivity;
import com.torrivex.principalplus.activities.RegisterTokenActivity;
import com.torrivex.principalplus.activities.ResourceActivity;
import com.torrivex.principalplus.activities.SettingsActivity;
import com.torrivex.principalplus.activities.SponsorsActivity;
import com.torrivex.principalplus.activities.StaffCreateNoticeActivity;
import com.torrivex.principalplus.activities.EvberiaPayActivity;
import com.torrivex.principalplus.activities.SubscriptionActivity;
import com.torrivex.principalplus.activities.SubscriptionRegistrationActivity;
import com.torrivex.principalplus.activities.TermsAndConditionsActivity;
import com.torrivex.principalplus.activities.ViewArticleActivity;
import com.torrivex.principalplus.activities.ViewEventActivity;
import com.torrivex.principalplus.activities.ViewHomeworkActivity;
import com.torrivex.principalplus.activities.ViewNoticeActivity;
import com.torrivex.principalplus.activities.ViewPaymentActivity;
import com.torrivex.principalplus.activities.ViewResourceActivity;
import com.torrivex.principalplus.activities.d6RidesActivity;
import com.torrivex.principalplus.activities.listings.CategoriesActivity;
import com.torrivex.principalplus.activities.listings.CategoryFilterableActivity;
import com.torrivex.principalplus.activities.listings.ListingsActivity;
import com.torrivex.principalplus.activities.listings.LocalListingsMenuActivity;
import com.torrivex.principalplus.activities.listings.SubCategoriesActivity;
import com.torrivex.principalplus.activities.onboarding.ForgotPasswordActivity;
import com.torrivex.principalplus.activities.onboarding.LinkedActivity;
import com.torrivex.principalplus.activities.onboarding.LoginActivity;
import com.torrivex.principalplus.activities.onboarding.OTPLoginActivity;
import com.torrivex.principalplus.activities.onboarding.PasswordExistingActivity;
import com.torrivex.principalplus.activities.onboarding.PasswordNewActivity;
import com.torrivex.principalplus.activities.onboarding.SimpleProfileSetupActivity;
import com.torrivex.principalplus.fragments.AbsenteeFragment;
import com.torrivex.principalplus.fragments.BaseFragment;
import com.torrivex.principalplus.fragments.BlankFragment;
import com.torrivex.principalplus.fragments.DisciplinaryFragment;
import com.torrivex.principalplus.fragments.EventFragment;
import com.torrivex.principalplus.fragments.FinanceLearnerFragment;
import com.torrivex.principalplus.fragments.HomeworkSubjectFragment;
import com.torrivex.principalplus.fragments.InfoFragment;
import com.torrivex.principalplus.fragments.LearnerInfoFragment;
import com.torrivex.principalplus.fragments.LearnerResultFragment;
import com.torrivex.principalplus.fragments.MoreMenuFragment;
import com.torrivex.principalplus.fragments.NoticeFragment;
import com.torrivex.principalplus.fragments.ResourceGroupFragment;
import com.torrivex.principalplus.fragments.TipsBottomFragment;
import com.torrivex.principalplus.fragments.UpdateLearnerInformationFragment;
import com.torrivex.principalplus.fragments.ViewerFragment;
import com.torrivex.principalplus.fragments.response.ResponseBooleanFragment;
import com.torrivex.principalplus.fragments.response.ResponseImageFragment;
import com.torrivex.principalplus.fragments.response.ResponseMultipleSelectionFragment;
import com.torrivex.principalplus.fragments.response.ResponseTextFragment;
import com.torrivex.principalplus.receivers.GCMBroadcastReceiver;
import com.torrivex.principalplus.receivers.GCMBroadcastReceiver_MembersInjector;
import com.torrivex.principalplus.repositories.AbsenteeRepository;
import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.ArticleRepository;
import com.torrivex.principalplus.repositories.ChannelRepository;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.ContactRepository;
import com.torrivex.principalplus.repositories.DisciplinaryRepository;
import com.torrivex.principalplus.repositories.EventRepository;
import com.torrivex.principalplus.repositories.GeneralEnquiryRepository;
import com.torrivex.principalplus.repositories.GeneralOTPRepository;
import com.torrivex.principalplus.repositories.HomeworkRepository;
import com.torrivex.principalplus.repositories.LoginOTPRepository;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;
import com.torrivex.principalplus.repositories.ResourceRepository;
import com.torrivex.principalplus.repositories.ResultRepository;
import com.torrivex.principalplus.repositories.StaffCommunicationRepository;
import com.torrivex.principalplus.repositories.SubscriptionRepository;
import com.torrivex.principalplus.repositories.TempGoogleRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.repositories.ViewerRepository;
import com.torrivex.principalplus.repositories.listings.CategoryRepository;
import com.torrivex.principalplus.repositories.listings.ListingRepository;
import com.torrivex.principalplus.repositories.listings.SubCategoryRepository;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.ApiClient_GetClientWithAuthFactory;
import com.torrivex.principalplus.services.AppRegisterIDService;
import com.torrivex.principalplus.services.AppRegisterIDService_MembersInjector;
import com.torrivex.principalplus.services.TokenAuthenticator;
import com.torrivex.principalplus.viewmodels.AbsenteeViewModel;
import com.torrivex.principalplus.viewmodels.AbsenteeViewModel_Factory;
import com.torrivex.principalplus.viewmodels.AbsenteeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.AbsenteeViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.AccountStatementViewModel;
import com.torrivex.principalplus.viewmodels.AccountStatementViewModel_Factory;
import com.torrivex.principalplus.viewmodels.AccountStatementViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.AccountStatementViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.AddLearnerViewModel;
import com.torrivex.principalplus.viewmodels.AddLearnerViewModel_Factory;
import com.torrivex.principalplus.viewmodels.AddLearnerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.AddLearnerViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.ArticleViewModel;
import com.torrivex.principalplus.viewmodels.ArticleViewModel_Factory;
import com.torrivex.principalplus.viewmodels.ArticleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.ArticleViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.ChannelViewModel;
import com.torrivex.principalplus.viewmodels.ChannelViewModel_Factory;
import com.torrivex.principalplus.viewmodels.ChannelViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.ChannelViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.CommunityViewModel;
import com.torrivex.principalplus.viewmodels.CommunityViewModel_Factory;
import com.torrivex.principalplus.viewmodels.CommunityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.CommunityViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.ContactViewModel;
import com.torrivex.principalplus.viewmodels.ContactViewModel_Factory;
import com.torrivex.principalplus.viewmodels.ContactViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.ContactViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.EventViewModel;
import com.torrivex.principalplus.viewmodels.EventViewModel_Factory;
import com.torrivex.principalplus.viewmodels.EventViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.EventViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.FilterViewModel;
import com.torrivex.principalplus.viewmodels.FilterViewModel_Factory;
import com.torrivex.principalplus.viewmodels.FilterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.FilterViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel;
import com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel_Factory;
import com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.HomeworkViewModel;
import com.torrivex.principalplus.viewmodels.HomeworkViewModel_Factory;
import com.torrivex.principalplus.viewmodels.HomeworkViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.HomeworkViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel_Factory;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.LoginViewModel;
import com.torrivex.principalplus.viewmodels.LoginViewModel_Factory;
import com.torrivex.principalplus.viewmodels.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.LoginViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.MainViewModel;
import com.torrivex.principalplus.viewmodels.MainViewModel_Factory;
import com.torrivex.principalplus.viewmodels.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.MainViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.NoticeViewModel;
import com.torrivex.principalplus.viewmodels.NoticeViewModel_Factory;
import com.torrivex.principalplus.viewmodels.NoticeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.NoticeViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.OTPViewModel;
import com.torrivex.principalplus.viewmodels.OTPViewModel_Factory;
import com.torrivex.principalplus.viewmodels.OTPViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.OTPViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.ProfileViewModel;
import com.torrivex.principalplus.viewmodels.ProfileViewModel_Factory;
import com.torrivex.principalplus.viewmodels.ProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.ProfileViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.ResourceViewModel;
import com.torrivex.principalplus.viewmodels.ResourceViewModel_Factory;
import com.torrivex.principalplus.viewmodels.ResourceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.ResourceViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.SponsorViewModel;
import com.torrivex.principalplus.viewmodels.SponsorViewModel_Factory;
import com.torrivex.principalplus.viewmodels.SponsorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.SponsorViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel;
import com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel_Factory;
import com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.SubscriptionViewModel;
import com.torrivex.principalplus.viewmodels.SubscriptionViewModel_Factory;
import com.torrivex.principalplus.viewmodels.SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.SubscriptionViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.listings.CategoryViewModel;
import com.torrivex.principalplus.viewmodels.listings.CategoryViewModel_Factory;
import com.torrivex.principalplus.viewmodels.listings.CategoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.listings.CategoryViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel;
import com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel_Factory;
import com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.listings.ListingViewModel;
import com.torrivex.principalplus.viewmodels.listings.ListingViewModel_Factory;
import com.torrivex.principalplus.viewmodels.listings.ListingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.listings.ListingViewModel_MembersInjector;
import com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel;
import com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel_Factory;
import com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Root of the graph. The outer instance holds the module and the shared HTTP client, and every
 * inner component reaches back to them through the outer this reference.
 */
public final class Daggerd6Application_HiltComponents_SingletonC extends d6Application_HiltComponents.SingletonC {
  /**
   * Source of the Application for every repository build and for the view-model factory. It is set
   * once in the constructor and never replaced.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Holds a MemoizedSentinel until authClientOkHttpClient() first runs, then the OkHttpClient
   * itself. It is volatile so that a thread reading a non-sentinel value sees a fully built client
   * without taking the lock.
   */
  private volatile Object authClientOkHttpClient = new MemoizedSentinel();

  /**
   * Private, so Builder.build() is the only way to construct this class, and the module has always
   * passed its null and presence checks by then.
   */
  private Daggerd6Application_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  /**
   * Each call returns a fresh, empty Builder that shares nothing with other builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The body is empty, so d6Application gets no fields set by this component.
   */
  @Override
  public void injectd6Application(d6Application application) {
  }

  /**
   * Each call returns a new builder, and each build() on it makes a separate ActivityRetainedCImpl
   * with its own lifecycle. Those scopes share only this outer object's client and module.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * Returns a new ServiceCBuilder bound to this component. The Service must be passed to it before
   * build().
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * Collects the one input that build() requires, the ApplicationContextModule.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null with a NullPointerException, then returns this builder so that calls can be
     * chained.
     */
    @Deprecated
    public Builder apiClient(ApiClient apiClient) {
      Preconditions.checkNotNull(apiClient);
      return this;
    }

    /**
     * Required before build(). A null module fails here with NullPointerException rather than
     * later. If this is called twice, the last module is kept.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Same null check and chaining as apiClient, applied to a TokenAuthenticator.
     */
    @Deprecated
    public Builder tokenAuthenticator(TokenAuthenticator tokenAuthenticator) {
      Preconditions.checkNotNull(tokenAuthenticator);
      return this;
    }

    public d6Application_HiltComponents.SingletonC build() {
      // Fails with IllegalStateException if applicationContextModule(...) was never called, so no
      // component can exist without an Application source.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new Daggerd6Application_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  /**
   * Needs no input. Each build() makes a new, independent retained component.
   */
  private final class ActivityRetainedCBuilder implements d6Application_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public d6Application_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Holds the Service until build(). A builder reused after build() keeps the last service that
   * was set.
   */
  private final class ServiceCBuilder implements d6Application_HiltComponents.ServiceC.Builder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public d6Application_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was not called first.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * Injects the two service-side types. Both get the outer component's single OkHttpClient rather
   * than a new one.
   */
  private final class ServiceCImpl extends d6Application_HiltComponents.ServiceC {
    private ServiceCImpl(Service serviceParam) {
    }

    /**
     * Delegates to the private helper and ignores its return value, because the injection is
     * applied to the passed object itself.
     */
    @Override
    public void injectGCMBroadcastReceiver(GCMBroadcastReceiver gCMBroadcastReceiver) {
      injectGCMBroadcastReceiver2(gCMBroadcastReceiver);
    }

    @Override
    public void injectAppRegisterIDService(AppRegisterIDService appRegisterIDService) {
      injectAppRegisterIDService2(appRegisterIDService);
    }

    /**
     * Sets the receiver's client field through its members injector. If no repository has asked
     * for the shared client yet, this call creates it.
     */
    private GCMBroadcastReceiver injectGCMBroadcastReceiver2(
        GCMBroadcastReceiver gCMBroadcastReceiver) {
      GCMBroadcastReceiver_MembersInjector.injectClient(gCMBroadcastReceiver, Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient());
      return gCMBroadcastReceiver;
    }

    /**
     * Same wiring as the receiver. The service gets the same OkHttpClient instance that every
     * repository holds.
     */
    private AppRegisterIDService injectAppRegisterIDService2(
        AppRegisterIDService appRegisterIDService) {
      AppRegisterIDService_MembersInjector.injectClient(appRegisterIDService, Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient());
      return appRegisterIDService;
    }
  }

  /**
   * One per retained scope. It owns a lazily made ActivityRetainedLifecycle and is the enclosing
   * instance for the activity and view-model builders created under it.
   */
  private final class ActivityRetainedCImpl extends d6Application_HiltComponents.ActivityRetainedC {
    /**
     * Starts as a MemoizedSentinel and is replaced by the lifecycle object the first time
     * lifecycle() runs.
     */
    private volatile Object lifecycle = new MemoizedSentinel();

    private ActivityRetainedCImpl() {
    }

    /**
     * Returns a new ActivityCBuilder on each call. Every activity component built from it belongs
     * to this retained component, and so to its lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * Double-checked lazy init. The field is read once without a lock, and only while it still
     * holds the sentinel is the lock taken and the field read again. This way, two racing threads
     * create one lifecycle between them.
     */
    private Object lifecycle() {
      Object local = lifecycle;
      if (local instanceof MemoizedSentinel) {
        // Locking on the sentinel works because every thread that still sees the sentinel sees the
        // same object. Once the field is replaced, later callers skip the lock entirely.
        synchronized (local) {
          local = lifecycle;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            // reentrantCheck stores the new lifecycle. It fails instead if a nested call during
            // creation had already stored a different one.
            lifecycle = DoubleCheck.reentrantCheck(lifecycle, local);
          }
        }
      }
      // On any call after the first, the lock-free read already finds the lifecycle, and this
      // returns it unchanged.
      return local;
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the same lifecycle object on every call for this retained component, since
      // lifecycle() stores it once.
      return ((ActivityRetainedLifecycle) lifecycle());
    }

    /**
     * Requires the Activity before build(). A null activity is rejected in activity(...), and a
     * missing one is rejected in build().
     */
    private final class ActivityCBuilder implements d6Application_HiltComponents.ActivityC.Builder {
      private Activity activity;

      @Override
      public ActivityCBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public d6Application_HiltComponents.ActivityC build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Makes one ViewModelCImpl per build(). The SavedStateHandle must be set first: null fails
     * with NullPointerException and a missing handle with IllegalStateException.
     */
    private final class ViewModelCBuilder implements d6Application_HiltComponents.ViewModelC.Builder {
      private SavedStateHandle savedStateHandle;

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public d6Application_HiltComponents.ViewModelC build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(savedStateHandle);
      }
    }

    /**
     * Activity-level component. It hands out the view-model factory and the builders for fragment
     * and view components nested under the activity.
     */
    private final class ActivityCImpl extends d6Application_HiltComponents.ActivityC {
      private ActivityCImpl(Activity activityParam) {
      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Builds a new InternalFactoryFactory on every call from four inputs: the Application, a
        // freshly built set of the 25 view-model keys, a new ViewModelCBuilder tied to the
        // enclosing retained component, and two empty sets. Because those sets are empty, no
        // further default factories are supplied.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(), Collections.emptySet(), Collections.emptySet());
      }

      /**
       * Empty, so the activity gets no fields set by this component. Every other activity inject
       * method in this class is empty in the same way.
       */
      @Override
      public void injectResourceActivity(ResourceActivity resourceActivity) {
      }

      @Override
      public void injectViewArticleActivity(ViewArticleActivity viewArticleActivity) {
      }

      @Override
      public void injectRegisterActivity(RegisterActivity registerActivity) {
      }

      @Override
      public void injectSponsorsActivity(SponsorsActivity sponsorsActivity) {
      }

      @Override
      public void injectSubCategoriesActivity(SubCategoriesActivity subCategoriesActivity) {
      }

      @Override
      public void injectViewNoticeActivity(ViewNoticeActivity viewNoticeActivity) {
      }

      @Override
      public void injectStaffCreateNoticeActivity(StaffCreateNoticeActivity staffCreateNoticeActivity) {
      }

      @Override
      public void injectTermsAndConditionsActivity(
          TermsAndConditionsActivity termsAndConditionsActivity) {
      }

      @Override
      public void injectViewEventActivity(ViewEventActivity viewEventActivity) {
      }

      @Override
      public void injectListingsActivity(ListingsActivity listingsActivity) {
      }

      @Override
      public void injectViewHomeworkActivity(ViewHomeworkActivity viewHomeworkActivity) {
      }

      @Override
      public void injectOTPLoginActivity(OTPLoginActivity oTPLoginActivity) {
      }

      @Override
      public void injectAttachmentActivity(AttachmentActivity attachmentActivity) {
      }

      @Override
      public void injectSimpleProfileSetupActivity(SimpleProfileSetupActivity simpleProfileSetupActivity) {
      }

      @Override
      public void injectEditIDActivity(EditIDActivity editIDActivity) {
      }

      @Override
      public void injectMyProfileActivity(MyProfileActivity myProfileActivity) {
      }

      @Override
      public void injectCommunityFilterableActivity(CommunityFilterableActivity communityFilterableActivity) {
      }

      @Override
      public void injectViewResourceActivity(ViewResourceActivity viewResourceActivity) {
      }

      @Override
      public void injectChannelActivity(ChannelActivity channelActivity) {
      }

      @Override
      public void injectConnectActivity(ConnectActivity connectActivity) {
      }

      @Override
      public void injectConnectCommunityActivity(ConnectCommunityActivity connectCommunityActivity) {
      }

      @Override
      public void injectConnectLearnerActivity(ConnectLearnerActivity connectLearnerActivity) {
      }

      @Override
      public void injectEditMobileActivity(EditMobileActivity editMobileActivity) {
      }

      @Override
      public void injectBaseActivity(BaseActivity baseActivity) {
      }

      @Override
      public void injectLearnerInfoActivity(LearnerInfoActivity learnerInfoActivity) {
      }

      @Override
      public void injectPasswordExistingActivity(PasswordExistingActivity passwordExistingActivity) {
      }

      @Override
      public void injectLinkedActivity(LinkedActivity linkedActivity) {
      }

      @Override
      public void injectGeneralEnquiryActivity(GeneralEnquiryActivity generalEnquiryActivity) {
      }

      @Override
      public void injectFinanceActivity(FinanceActivity financeActivity) {
      }

      @Override
      public void injectCategoryFilterableActivity(
          CategoryFilterableActivity categoryFilterableActivity) {
      }

      @Override
      public void injectCategoriesActivity(CategoriesActivity categoriesActivity) {
      }

      @Override
      public void injectSubscriptionActivity(SubscriptionActivity subscriptionActivity) {
      }

      @Override
      public void injectFilterActivity(FilterActivity filterActivity) {
      }

      @Override
      public void injectLoginActivity(LoginActivity loginActivity) {
      }

      @Override
      public void injectMainActivity(MainActivity mainActivity) {
      }

      @Override
      public void injectForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity) {
      }

      @Override
      public void injectHomeworkActivity(HomeworkActivity homeworkActivity) {
      }

      @Override
      public void injectViewPaymentActivity(ViewPaymentActivity viewPaymentActivity) {
      }

      @Override
      public void injectConnectTokenActivity(ConnectTokenActivity connectTokenActivity) {
      }

      @Override
      public void injectSettingsActivity(SettingsActivity settingsActivity) {
      }

      @Override
      public void injectSubscriptionRegistrationActivity(
          SubscriptionRegistrationActivity subscriptionRegistrationActivity) {
      }

      @Override
      public void injectNewAbsenteeActivity(NewAbsenteeActivity newAbsenteeActivity) {
      }

      @Override
      public void injectOTPGeneralActivity(OTPGeneralActivity oTPGeneralActivity) {
      }

      @Override
      public void injectPasswordNewActivity(PasswordNewActivity passwordNewActivity) {
      }

      @Override
      public void injectRegisterTokenActivity(RegisterTokenActivity registerTokenActivity) {
      }

      @Override
      public void injectCashlessMenuActivity(CashlessMenuActivity cashlessMenuActivity) {
      }

      @Override
      public void injectMaintenanceMessageActivity(
          MaintenanceMessageActivity maintenanceMessageActivity) {
      }

      @Override
      public void injectLocalListingsMenuActivity(LocalListingsMenuActivity localListingsMenuActivity) {
      }

      @Override
      public void injectd6RidesActivity(d6RidesActivity d6RidesActivity) {
      }

      @Override
      public void injectEvberiaPayActivity(EvberiaPayActivity evberiaPayActivity) {
      }

      @Override
      public void injectContactsActivity(ContactsActivity contactsActivity) {
      }

      @Override
      public void injectEditPasswordActivity(EditPasswordActivity editPasswordActivity) {
      }

      /**
       * New builder on each call. The resulting FragmentCImpl takes its view-model factory from
       * this activity component.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      /**
       * New builder on each call, for views attached directly to the activity rather than through
       * a fragment.
       */
      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder();
      }

      /**
       * Key set for all 25 view models, one key per provide() call. The 25 passed to newSetBuilder
       * is only the expected size. The factory receives this set together with the map from
       * ViewModelCImpl, so adding a view model means adding its key here and its entry in
       * getHiltViewModelMap.
       */
      private Set<String> getViewModelKeys() {
        return SetBuilder.<String>newSetBuilder(25).add(AbsenteeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AccountStatementViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(AddLearnerViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ArticleViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CategoryViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ChannelViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CommunityViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ContactViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(EventViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FilterViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(GeneralEnquiryViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HomeworkViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LearnerInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ListingMenuViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ListingViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MainViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(NoticeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(OTPViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ResourceViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SponsorViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(StaffCommunicationViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SubCategoryViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
      }

      /**
       * Requires the Fragment before build(), with the same null and presence checks as the
       * activity builder.
       */
      private final class FragmentCBuilder implements d6Application_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public d6Application_HiltComponents.FragmentC build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * Fragment component with no state of its own. Everything it returns comes through the
       * enclosing activity component or new builders.
       */
      private final class FragmentCImpl extends d6Application_HiltComponents.FragmentC {
        private FragmentCImpl(Fragment fragmentParam) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Returns what the enclosing activity component builds. A fragment's view models
          // therefore come from the same 25 keys, and through a fresh ViewModelCBuilder, just like
          // the activity's.
          return ActivityCImpl.this.getHiltInternalFactoryFactory();
        }

        /**
         * Builder for views created inside this fragment. A new one is made on each call.
         */
        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          return new ViewWithFragmentCBuilder();
        }

        /**
         * Empty like the activity inject methods: no fragment field is set here, and the same is
         * true of every fragment inject method below.
         */
        @Override
        public void injectFinanceLearnerFragment(FinanceLearnerFragment financeLearnerFragment) {
        }

        @Override
        public void injectDisciplinaryFragment(DisciplinaryFragment disciplinaryFragment) {
        }

        @Override
        public void injectUpdateLearnerInformationFragment(
            UpdateLearnerInformationFragment updateLearnerInformationFragment) {
        }

        @Override
        public void injectEventFragment(EventFragment eventFragment) {
        }

        @Override
        public void injectLearnerResultFragment(LearnerResultFragment learnerResultFragment) {
        }

        @Override
        public void injectBlankFragment(BlankFragment blankFragment) {
        }

        @Override
        public void injectNoticeFragment(NoticeFragment noticeFragment) {
        }

        @Override
        public void injectResponseTextFragment(ResponseTextFragment responseTextFragment) {
        }

        @Override
        public void injectResponseImageFragment(ResponseImageFragment responseImageFragment) {
        }

        @Override
        public void injectInfoFragment(InfoFragment infoFragment) {
        }

        @Override
        public void injectAbsenteeFragment(AbsenteeFragment absenteeFragment) {
        }

        @Override
        public void injectTipsBottomFragment(TipsBottomFragment tipsBottomFragment) {
        }

        @Override
        public void injectMoreMenuFragment(MoreMenuFragment moreMenuFragment) {
        }

        @Override
        public void injectBaseFragment(BaseFragment baseFragment) {
        }

        @Override
        public void injectResponseBooleanFragment(ResponseBooleanFragment responseBooleanFragment) {
        }

        @Override
        public void injectViewerFragment(ViewerFragment viewerFragment) {
        }

        @Override
        public void injectHomeworkSubjectFragment(HomeworkSubjectFragment homeworkSubjectFragment) {
        }

        @Override
        public void injectLearnerInfoFragment(LearnerInfoFragment learnerInfoFragment) {
        }

        @Override
        public void injectResponseMultipleSelectionFragment(
            ResponseMultipleSelectionFragment responseMultipleSelectionFragment) {
        }

        @Override
        public void injectResourceGroupFragment(ResourceGroupFragment resourceGroupFragment) {
        }

        /**
         * Requires the View before build(). The resulting component declares no members of its
         * own.
         */
        private final class ViewWithFragmentCBuilder implements d6Application_HiltComponents.ViewWithFragmentC.Builder {
          private View view;

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public d6Application_HiltComponents.ViewWithFragmentC build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(view);
          }
        }

        private final class ViewWithFragmentCImpl extends d6Application_HiltComponents.ViewWithFragmentC {
          private ViewWithFragmentCImpl(View viewParam) {
          }
        }
      }

      /**
       * Builder for views attached to an activity rather than a fragment, with the same View
       * checks as ViewWithFragmentCBuilder.
       */
      private final class ViewCBuilder implements d6Application_HiltComponents.ViewC.Builder {
        private View view;

        @Override
        public ViewCBuilder view(View view) {
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public d6Application_HiltComponents.ViewC build() {
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(view);
        }
      }

      private final class ViewCImpl extends d6Application_HiltComponents.ViewC {
        private ViewCImpl(View viewParam) {
        }
      }
    }

    /**
     * One instance per ViewModelCBuilder.build(). It lazily creates one SwitchingProvider per view
     * model type, and those providers build view models and their repositories on demand. Nothing
     * here caches a view model, so each provider get() yields a new one.
     */
    private final class ViewModelCImpl extends d6Application_HiltComponents.ViewModelC {
      /**
       * Each provider field starts null and is filled on the first call to its accessor below.
       * Volatile lets another thread see the provider once it has been written.
       */
      private volatile Provider<AbsenteeViewModel> absenteeViewModelProvider;

      private volatile Provider<AccountStatementViewModel> accountStatementViewModelProvider;

      private volatile Provider<AddLearnerViewModel> addLearnerViewModelProvider;

      private volatile Provider<ArticleViewModel> articleViewModelProvider;

      private volatile Provider<CategoryViewModel> categoryViewModelProvider;

      private volatile Provider<ChannelViewModel> channelViewModelProvider;

      private volatile Provider<CommunityViewModel> communityViewModelProvider;

      private volatile Provider<ContactViewModel> contactViewModelProvider;

      private volatile Provider<EventViewModel> eventViewModelProvider;

      private volatile Provider<FilterViewModel> filterViewModelProvider;

      private volatile Provider<GeneralEnquiryViewModel> generalEnquiryViewModelProvider;

      private volatile Provider<HomeworkViewModel> homeworkViewModelProvider;

      private volatile Provider<LearnerInfoViewModel> learnerInfoViewModelProvider;

      private volatile Provider<ListingMenuViewModel> listingMenuViewModelProvider;

      private volatile Provider<ListingViewModel> listingViewModelProvider;

      private volatile Provider<LoginViewModel> loginViewModelProvider;

      private volatile Provider<MainViewModel> mainViewModelProvider;

      private volatile Provider<NoticeViewModel> noticeViewModelProvider;

      private volatile Provider<OTPViewModel> oTPViewModelProvider;

      private volatile Provider<ProfileViewModel> profileViewModelProvider;

      private volatile Provider<ResourceViewModel> resourceViewModelProvider;

      private volatile Provider<SponsorViewModel> sponsorViewModelProvider;

      private volatile Provider<StaffCommunicationViewModel> staffCommunicationViewModelProvider;

      private volatile Provider<SubCategoryViewModel> subCategoryViewModelProvider;

      private volatile Provider<SubscriptionViewModel> subscriptionViewModelProvider;

      private ViewModelCImpl(SavedStateHandle savedStateHandleParam) {
      }

      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // Maps each view model's fully qualified class name to its provider; four keys sit under
        // the listings package. The raw Provider cast is needed because
        // Provider<AbsenteeViewModel> is not a Provider<ViewModel> under Java generics. Building
        // the map calls all 25 accessors, so afterwards every provider field is set. For example,
        // the key ending in HomeworkViewModel resolves to homeworkViewModelProvider(), a
        // SwitchingProvider with id 11.
        return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(25).put("com.torrivex.principalplus.viewmodels.AbsenteeViewModel", ((Provider) absenteeViewModelProvider())).put("com.torrivex.principalplus.viewmodels.AccountStatementViewModel", ((Provider) accountStatementViewModelProvider())).put("com.torrivex.principalplus.viewmodels.AddLearnerViewModel", ((Provider) addLearnerViewModelProvider())).put("com.torrivex.principalplus.viewmodels.ArticleViewModel", ((Provider) articleViewModelProvider())).put("com.torrivex.principalplus.viewmodels.listings.CategoryViewModel", ((Provider) categoryViewModelProvider())).put("com.torrivex.principalplus.viewmodels.ChannelViewModel", ((Provider) channelViewModelProvider())).put("com.torrivex.principalplus.viewmodels.CommunityViewModel", ((Provider) communityViewModelProvider())).put("com.torrivex.principalplus.viewmodels.ContactViewModel", ((Provider) contactViewModelProvider())).put("com.torrivex.principalplus.viewmodels.EventViewModel", ((Provider) eventViewModelProvider())).put("com.torrivex.principalplus.viewmodels.FilterViewModel", ((Provider) filterViewModelProvider())).put("com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel", ((Provider) generalEnquiryViewModelProvider())).put("com.torrivex.principalplus.viewmodels.HomeworkViewModel", ((Provider) homeworkViewModelProvider())).put("com.torrivex.principalplus.viewmodels.LearnerInfoViewModel", ((Provider) learnerInfoViewModelProvider())).put("com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel", ((Provider) listingMenuViewModelProvider())).put("com.torrivex.principalplus.viewmodels.listings.ListingViewModel", ((Provider) listingViewModelProvider())).put("com.torrivex.principalplus.viewmodels.LoginViewModel", ((Provider) loginViewModelProvider())).put("com.torrivex.principalplus.viewmodels.MainViewModel", ((Provider) mainViewModelProvider())).put("com.torrivex.principalplus.viewmodels.NoticeViewModel", ((Provider) noticeViewModelProvider())).put("com.torrivex.principalplus.viewmodels.OTPViewModel", ((Provider) oTPViewModelProvider())).put("com.torrivex.principalplus.viewmodels.ProfileViewModel", ((Provider) profileViewModelProvider())).put("com.torrivex.principalplus.viewmodels.ResourceViewModel", ((Provider) resourceViewModelProvider())).put("com.torrivex.principalplus.viewmodels.SponsorViewModel", ((Provider) sponsorViewModelProvider())).put("com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel", ((Provider) staffCommunicationViewModelProvider())).put("com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel", ((Provider) subCategoryViewModelProvider())).put("com.torrivex.principalplus.viewmodels.SubscriptionViewModel", ((Provider) subscriptionViewModelProvider())).build();
      }

      /**
       * Lazy accessor with no lock: if the field is null, it gets a new SwitchingProvider(0). Two
       * threads may each create one, and either behaves identically because a SwitchingProvider
       * holds only its id. Id 0 must match case 0 in SwitchingProvider.get().
       */
      private Provider<AbsenteeViewModel> absenteeViewModelProvider() {
        Provider<AbsenteeViewModel> local = absenteeViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(0);
          this.absenteeViewModelProvider = local;
        }
        return local;
      }

      /**
       * Id 1 matches case 1. Every accessor below repeats this pattern, with ids running from 0 to
       * 24 in the same order as the map entries.
       */
      private Provider<AccountStatementViewModel> accountStatementViewModelProvider() {
        Provider<AccountStatementViewModel> local = accountStatementViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(1);
          this.accountStatementViewModelProvider = local;
        }
        return local;
      }

      private Provider<AddLearnerViewModel> addLearnerViewModelProvider() {
        Provider<AddLearnerViewModel> local = addLearnerViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(2);
          this.addLearnerViewModelProvider = local;
        }
        return local;
      }

      private Provider<ArticleViewModel> articleViewModelProvider() {
        Provider<ArticleViewModel> local = articleViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(3);
          this.articleViewModelProvider = local;
        }
        return local;
      }

      private Provider<CategoryViewModel> categoryViewModelProvider() {
        Provider<CategoryViewModel> local = categoryViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(4);
          this.categoryViewModelProvider = local;
        }
        return local;
      }

      private Provider<ChannelViewModel> channelViewModelProvider() {
        Provider<ChannelViewModel> local = channelViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(5);
          this.channelViewModelProvider = local;
        }
        return local;
      }

      private Provider<CommunityViewModel> communityViewModelProvider() {
        Provider<CommunityViewModel> local = communityViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(6);
          this.communityViewModelProvider = local;
        }
        return local;
      }

      private Provider<ContactViewModel> contactViewModelProvider() {
        Provider<ContactViewModel> local = contactViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(7);
          this.contactViewModelProvider = local;
        }
        return local;
      }

      private Provider<EventViewModel> eventViewModelProvider() {
        Provider<EventViewModel> local = eventViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(8);
          this.eventViewModelProvider = local;
        }
        return local;
      }

      private Provider<FilterViewModel> filterViewModelProvider() {
        Provider<FilterViewModel> local = filterViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(9);
          this.filterViewModelProvider = local;
        }
        return local;
      }

      private Provider<GeneralEnquiryViewModel> generalEnquiryViewModelProvider() {
        Provider<GeneralEnquiryViewModel> local = generalEnquiryViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(10);
          this.generalEnquiryViewModelProvider = local;
        }
        return local;
      }

      private Provider<HomeworkViewModel> homeworkViewModelProvider() {
        Provider<HomeworkViewModel> local = homeworkViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(11);
          this.homeworkViewModelProvider = local;
        }
        return local;
      }

      private Provider<LearnerInfoViewModel> learnerInfoViewModelProvider() {
        Provider<LearnerInfoViewModel> local = learnerInfoViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(12);
          this.learnerInfoViewModelProvider = local;
        }
        return local;
      }

      private Provider<ListingMenuViewModel> listingMenuViewModelProvider() {
        Provider<ListingMenuViewModel> local = listingMenuViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(13);
          this.listingMenuViewModelProvider = local;
        }
        return local;
      }

      private Provider<ListingViewModel> listingViewModelProvider() {
        Provider<ListingViewModel> local = listingViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(14);
          this.listingViewModelProvider = local;
        }
        return local;
      }

      private Provider<LoginViewModel> loginViewModelProvider() {
        Provider<LoginViewModel> local = loginViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(15);
          this.loginViewModelProvider = local;
        }
        return local;
      }

      private Provider<MainViewModel> mainViewModelProvider() {
        Provider<MainViewModel> local = mainViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(16);
          this.mainViewModelProvider = local;
        }
        return local;
      }

      private Provider<NoticeViewModel> noticeViewModelProvider() {
        Provider<NoticeViewModel> local = noticeViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(17);
          this.noticeViewModelProvider = local;
        }
        return local;
      }

      private Provider<OTPViewModel> oTPViewModelProvider() {
        Provider<OTPViewModel> local = oTPViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(18);
          this.oTPViewModelProvider = local;
        }
        return local;
      }

      /**
       * Id 19 pairs with case 19, which builds a ProfileViewModel. Giving two accessors the same
       * id would make both keys build the same type, and the unchecked cast in get() would then
       * fail at the caller.
       */
      private Provider<ProfileViewModel> profileViewModelProvider() {
        Provider<ProfileViewModel> local = profileViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(19);
          this.profileViewModelProvider = local;
        }
        return local;
      }

      private Provider<ResourceViewModel> resourceViewModelProvider() {
        Provider<ResourceViewModel> local = resourceViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(20);
          this.resourceViewModelProvider = local;
        }
        return local;
      }

      private Provider<SponsorViewModel> sponsorViewModelProvider() {
        Provider<SponsorViewModel> local = sponsorViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(21);
          this.sponsorViewModelProvider = local;
        }
        return local;
      }

      private Provider<StaffCommunicationViewModel> staffCommunicationViewModelProvider() {
        Provider<StaffCommunicationViewModel> local = staffCommunicationViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(22);
          this.staffCommunicationViewModelProvider = local;
        }
        return local;
      }

      private Provider<SubCategoryViewModel> subCategoryViewModelProvider() {
        Provider<SubCategoryViewModel> local = subCategoryViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(23);
          this.subCategoryViewModelProvider = local;
        }
        return local;
      }

      /**
       * Highest id in use, 24. A new view model needs five things: the next id here, a matching
       * case in get(), a provider field, a map entry, and a key in getViewModelKeys. The size
       * hints of 25 would also rise.
       */
      private Provider<SubscriptionViewModel> subscriptionViewModelProvider() {
        Provider<SubscriptionViewModel> local = subscriptionViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(24);
          this.subscriptionViewModelProvider = local;
        }
        return local;
      }

      /**
       * Builds a new AbsenteeRepository on each call, so every view model gets its own instance.
       * Its constructor takes the Application first and the client second, the reverse of every
       * other repository here.
       */
      private AbsenteeRepository absenteeRepository() {
        return new AbsenteeRepository(ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule), Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient());
      }

      /**
       * New instance per call, taking the client then the Application. In this component it is
       * used only by AddLearnerViewModel.
       */
      private GeneralOTPRepository generalOTPRepository() {
        return new GeneralOTPRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      /**
       * Constructs nothing itself. It sets the repository field on a view model that case 0 of
       * SwitchingProvider has just made, then returns that same object.
       */
      private AbsenteeViewModel injectAbsenteeViewModel(AbsenteeViewModel instance) {
        AbsenteeViewModel_MembersInjector.injectRepository(instance, absenteeRepository());
        return instance;
      }

      /**
       * New instance per call. AccountStatementViewModel and LearnerInfoViewModel each receive a
       * separate one.
       */
      private AccountStatementRepository accountStatementRepository() {
        return new AccountStatementRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      /**
       * The most requested repository type: thirteen inject methods below take one. Each call
       * makes a separate instance, so no two view models hold the same CommunityRepository.
       */
      private CommunityRepository communityRepository() {
        return new CommunityRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private AccountStatementViewModel injectAccountStatementViewModel(
          AccountStatementViewModel instance) {
        // Sets two fields, the statement repository and then the community repository. Each comes
        // from a new build, and whichever build runs first creates the shared OkHttpClient if it
        // does not exist yet.
        AccountStatementViewModel_MembersInjector.injectRepository(instance, accountStatementRepository());
        AccountStatementViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        return instance;
      }

      /**
       * New instance per call. Five view models take one: AddLearner, Filter, GeneralEnquiry,
       * LearnerInfo and Main.
       */
      private ChildRepository childRepository() {
        return new ChildRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      /**
       * Gets a ChildRepository and a GeneralOTPRepository, two separate new objects that share
       * only the client and Application.
       */
      private AddLearnerViewModel injectAddLearnerViewModel(AddLearnerViewModel instance) {
        AddLearnerViewModel_MembersInjector.injectRepository(instance, childRepository());
        AddLearnerViewModel_MembersInjector.injectOtpRepository(instance, generalOTPRepository());
        return instance;
      }

      /**
       * New instance per call, requested by ArticleViewModel and MainViewModel.
       */
      private ArticleRepository articleRepository() {
        return new ArticleRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      /**
       * Main field gets the content repository, and a second field gets its own
       * CommunityRepository. AccountStatement, Channel, Contact, Event, Notice and Resource view
       * models follow the same pattern.
       */
      private ArticleViewModel injectArticleViewModel(ArticleViewModel instance) {
        ArticleViewModel_MembersInjector.injectRepository(instance, articleRepository());
        ArticleViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        return instance;
      }

      /**
       * New instance per call. Only CategoryViewModel takes one.
       */
      private CategoryRepository categoryRepository() {
        return new CategoryRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private CategoryViewModel injectCategoryViewModel(CategoryViewModel instance) {
        CategoryViewModel_MembersInjector.injectRepository(instance, categoryRepository());
        return instance;
      }

      private ChannelRepository channelRepository() {
        return new ChannelRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private ChannelViewModel injectChannelViewModel(ChannelViewModel instance) {
        ChannelViewModel_MembersInjector.injectRepository(instance, channelRepository());
        ChannelViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        return instance;
      }

      private CommunityViewModel injectCommunityViewModel(CommunityViewModel instance) {
        // Here the main repository field itself receives the CommunityRepository, set through
        // injectRepository rather than injectCommunityRepository.
        CommunityViewModel_MembersInjector.injectRepository(instance, communityRepository());
        return instance;
      }

      private ContactRepository contactRepository() {
        return new ContactRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private ContactViewModel injectContactViewModel(ContactViewModel instance) {
        ContactViewModel_MembersInjector.injectRepository(instance, contactRepository());
        ContactViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        return instance;
      }

      /**
       * New instance per call, requested by EventViewModel and MainViewModel.
       */
      private EventRepository eventRepository() {
        return new EventRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private EventViewModel injectEventViewModel(EventViewModel instance) {
        EventViewModel_MembersInjector.injectRepository(instance, eventRepository());
        EventViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        return instance;
      }

      /**
       * Sets three fields: the community, child and notice repositories. noticeRepository() is
       * defined just below, which Java allows because methods resolve regardless of their order in
       * the class.
       */
      private FilterViewModel injectFilterViewModel(FilterViewModel instance) {
        FilterViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        FilterViewModel_MembersInjector.injectChildRepository(instance, childRepository());
        FilterViewModel_MembersInjector.injectNoticeRepository(instance, noticeRepository());
        return instance;
      }

      /**
       * New instance per call. Three view models take one: Filter, Main and Notice.
       */
      private NoticeRepository noticeRepository() {
        return new NoticeRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private GeneralEnquiryRepository generalEnquiryRepository() {
        return new GeneralEnquiryRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private GeneralEnquiryViewModel injectGeneralEnquiryViewModel(
          GeneralEnquiryViewModel instance) {
        // The community and child repositories are set before the enquiry one. Each build is
        // independent, so the order only decides which build first triggers creation of the shared
        // client.
        GeneralEnquiryViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        GeneralEnquiryViewModel_MembersInjector.injectChildRepository(instance, childRepository());
        GeneralEnquiryViewModel_MembersInjector.injectRepository(instance, generalEnquiryRepository());
        return instance;
      }

      /**
       * New instance per call, requested by HomeworkViewModel and LearnerInfoViewModel.
       */
      private HomeworkRepository homeworkRepository() {
        return new HomeworkRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private HomeworkViewModel injectHomeworkViewModel(HomeworkViewModel instance) {
        HomeworkViewModel_MembersInjector.injectRepository(instance, homeworkRepository());
        return instance;
      }

      /**
       * Used only by LearnerInfoViewModel, as are the disciplinary and viewer repositories below.
       */
      private ResultRepository resultRepository() {
        return new ResultRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private DisciplinaryRepository disciplinaryRepository() {
        return new DisciplinaryRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private ViewerRepository viewerRepository() {
        return new ViewerRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      /**
       * The widest view model here: seven repository fields, each built fresh for this one
       * instance. So one get() with id 12 constructs seven repository objects, all holding the
       * same OkHttpClient and Application.
       */
      private LearnerInfoViewModel injectLearnerInfoViewModel(LearnerInfoViewModel instance) {
        LearnerInfoViewModel_MembersInjector.injectChildRepository(instance, childRepository());
        LearnerInfoViewModel_MembersInjector.injectResultRepository(instance, resultRepository());
        LearnerInfoViewModel_MembersInjector.injectHomeworkRepository(instance, homeworkRepository());
        LearnerInfoViewModel_MembersInjector.injectDisciplinaryRepository(instance, disciplinaryRepository());
        LearnerInfoViewModel_MembersInjector.injectAbsenteeRepository(instance, absenteeRepository());
        LearnerInfoViewModel_MembersInjector.injectAccountStatementRepository(instance, accountStatementRepository());
        LearnerInfoViewModel_MembersInjector.injectViewerRepository(instance, viewerRepository());
        return instance;
      }

      /**
       * New instance per call. Only ListingViewModel takes one.
       */
      private ListingRepository listingRepository() {
        return new ListingRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private ListingMenuViewModel injectListingMenuViewModel(ListingMenuViewModel instance) {
        // The repository field receives a CommunityRepository, not a ListingRepository.
        ListingMenuViewModel_MembersInjector.injectRepository(instance, communityRepository());
        return instance;
      }

      private ListingViewModel injectListingViewModel(ListingViewModel instance) {
        ListingViewModel_MembersInjector.injectRepository(instance, listingRepository());
        return instance;
      }

      /**
       * New instance per call, requested by LoginViewModel and ProfileViewModel.
       */
      private LoginRepository loginRepository() {
        return new LoginRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      /**
       * New instance per call. Five view models take one: Login, Main, Profile, StaffCommunication
       * and Subscription.
       */
      private UserRepository userRepository() {
        return new UserRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
        LoginViewModel_MembersInjector.injectRepository(instance, loginRepository());
        LoginViewModel_MembersInjector.injectUserRepository(instance, userRepository());
        return instance;
      }

      /**
       * New instance per call, requested by MainViewModel and ResourceViewModel.
       */
      private ResourceRepository resourceRepository() {
        return new ResourceRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      /**
       * New instance per call. Only MainViewModel takes one.
       */
      private TempGoogleRepository tempGoogleRepository() {
        return new TempGoogleRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      /**
       * Sets eight repository fields, each a new object. MainViewModel therefore holds its own
       * community, child and user repositories, apart from those of any other view model.
       */
      private MainViewModel injectMainViewModel(MainViewModel instance) {
        MainViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        MainViewModel_MembersInjector.injectChildRepository(instance, childRepository());
        MainViewModel_MembersInjector.injectUserRepository(instance, userRepository());
        MainViewModel_MembersInjector.injectEventRepository(instance, eventRepository());
        MainViewModel_MembersInjector.injectResourceRepository(instance, resourceRepository());
        MainViewModel_MembersInjector.injectNoticeRepository(instance, noticeRepository());
        MainViewModel_MembersInjector.injectArticleRepository(instance, articleRepository());
        MainViewModel_MembersInjector.injectTempGoogleRepository(instance, tempGoogleRepository());
        return instance;
      }

      private NoticeViewModel injectNoticeViewModel(NoticeViewModel instance) {
        NoticeViewModel_MembersInjector.injectRepository(instance, noticeRepository());
        NoticeViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        return instance;
      }

      /**
       * Used only by OTPViewModel, and a different type from the GeneralOTPRepository given to
       * AddLearnerViewModel.
       */
      private LoginOTPRepository loginOTPRepository() {
        return new LoginOTPRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private OTPViewModel injectOTPViewModel(OTPViewModel instance) {
        OTPViewModel_MembersInjector.injectRepository(instance, loginOTPRepository());
        return instance;
      }

      private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
        // The main field receives the UserRepository, and LoginRepository goes into a second
        // field.
        ProfileViewModel_MembersInjector.injectRepository(instance, userRepository());
        ProfileViewModel_MembersInjector.injectLoginRepository(instance, loginRepository());
        return instance;
      }

      private ResourceViewModel injectResourceViewModel(ResourceViewModel instance) {
        ResourceViewModel_MembersInjector.injectRepository(instance, resourceRepository());
        ResourceViewModel_MembersInjector.injectCommunityRepository(instance, communityRepository());
        return instance;
      }

      private SponsorViewModel injectSponsorViewModel(SponsorViewModel instance) {
        // As with ListingMenuViewModel, the repository field takes a CommunityRepository.
        SponsorViewModel_MembersInjector.injectRepository(instance, communityRepository());
        return instance;
      }

      /**
       * New instance per call. Only StaffCommunicationViewModel takes one, after its
       * UserRepository is set.
       */
      private StaffCommunicationRepository staffCommunicationRepository() {
        return new StaffCommunicationRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private StaffCommunicationViewModel injectStaffCommunicationViewModel(
          StaffCommunicationViewModel instance) {
        StaffCommunicationViewModel_MembersInjector.injectUserRepository(instance, userRepository());
        StaffCommunicationViewModel_MembersInjector.injectStaffCommunicationRepository(instance, staffCommunicationRepository());
        return instance;
      }

      /**
       * New instance per call. Only SubCategoryViewModel takes one.
       */
      private SubCategoryRepository subCategoryRepository() {
        return new SubCategoryRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private SubCategoryViewModel injectSubCategoryViewModel(SubCategoryViewModel instance) {
        SubCategoryViewModel_MembersInjector.injectRepository(instance, subCategoryRepository());
        return instance;
      }

      /**
       * New instance per call. Only SubscriptionViewModel takes one, alongside a UserRepository.
       */
      private SubscriptionRepository subscriptionRepository() {
        return new SubscriptionRepository(Daggerd6Application_HiltComponents_SingletonC.this.authClientOkHttpClient(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(Daggerd6Application_HiltComponents_SingletonC.this.applicationContextModule));
      }

      private SubscriptionViewModel injectSubscriptionViewModel(SubscriptionViewModel instance) {
        SubscriptionViewModel_MembersInjector.injectRepository(instance, subscriptionRepository());
        SubscriptionViewModel_MembersInjector.injectUserRepository(instance, userRepository());
        return instance;
      }

      /**
       * Builds one view model type chosen by a fixed id. Because one class serves every type, each
       * id must stay in step with its accessor above. It holds no cache, so every get() returns a
       * new, fully injected view model.
       */
      private final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Set once at construction. The accessors only ever pass values from 0 to 24.
         */
        private final int id;

        SwitchingProvider(int idParam) {
          this.id = idParam;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Each case first makes the object with its _Factory.newInstance(), then passes it to
          // the matching inject method, which sets its repository fields and returns it. For
          // example, id 16 makes a MainViewModel and sets eight repositories on it before
          // returning.
          switch (id) {
            case 0: // com.torrivex.principalplus.viewmodels.AbsenteeViewModel 
            // The unchecked cast holds because the only provider built with id 0 is typed
            // Provider<AbsenteeViewModel>.
            return (T) injectAbsenteeViewModel(AbsenteeViewModel_Factory.newInstance());

            case 1: // com.torrivex.principalplus.viewmodels.AccountStatementViewModel 
            return (T) injectAccountStatementViewModel(AccountStatementViewModel_Factory.newInstance());

            case 2: // com.torrivex.principalplus.viewmodels.AddLearnerViewModel 
            return (T) injectAddLearnerViewModel(AddLearnerViewModel_Factory.newInstance());

            case 3: // com.torrivex.principalplus.viewmodels.ArticleViewModel 
            return (T) injectArticleViewModel(ArticleViewModel_Factory.newInstance());

            case 4: // com.torrivex.principalplus.viewmodels.listings.CategoryViewModel 
            return (T) injectCategoryViewModel(CategoryViewModel_Factory.newInstance());

            case 5: // com.torrivex.principalplus.viewmodels.ChannelViewModel 
            return (T) injectChannelViewModel(ChannelViewModel_Factory.newInstance());

            case 6: // com.torrivex.principalplus.viewmodels.CommunityViewModel 
            return (T) injectCommunityViewModel(CommunityViewModel_Factory.newInstance());

            case 7: // com.torrivex.principalplus.viewmodels.ContactViewModel 
            return (T) injectContactViewModel(ContactViewModel_Factory.newInstance());

            case 8: // com.torrivex.principalplus.viewmodels.EventViewModel 
            return (T) injectEventViewModel(EventViewModel_Factory.newInstance());

            case 9: // com.torrivex.principalplus.viewmodels.FilterViewModel 
            return (T) injectFilterViewModel(FilterViewModel_Factory.newInstance());

            case 10: // com.torrivex.principalplus.viewmodels.GeneralEnquiryViewModel 
            return (T) injectGeneralEnquiryViewModel(GeneralEnquiryViewModel_Factory.newInstance());

            case 11: // com.torrivex.principalplus.viewmodels.HomeworkViewModel 
            return (T) injectHomeworkViewModel(HomeworkViewModel_Factory.newInstance());

            case 12: // com.torrivex.principalplus.viewmodels.LearnerInfoViewModel 
            return (T) injectLearnerInfoViewModel(LearnerInfoViewModel_Factory.newInstance());

            case 13: // com.torrivex.principalplus.viewmodels.listings.ListingMenuViewModel 
            return (T) injectListingMenuViewModel(ListingMenuViewModel_Factory.newInstance());

            case 14: // com.torrivex.principalplus.viewmodels.listings.ListingViewModel 
            return (T) injectListingViewModel(ListingViewModel_Factory.newInstance());

            case 15: // com.torrivex.principalplus.viewmodels.LoginViewModel 
            return (T) injectLoginViewModel(LoginViewModel_Factory.newInstance());

            case 16: // com.torrivex.principalplus.viewmodels.MainViewModel 
            return (T) injectMainViewModel(MainViewModel_Factory.newInstance());

            case 17: // com.torrivex.principalplus.viewmodels.NoticeViewModel 
            return (T) injectNoticeViewModel(NoticeViewModel_Factory.newInstance());

            case 18: // com.torrivex.principalplus.viewmodels.OTPViewModel 
            return (T) injectOTPViewModel(OTPViewModel_Factory.newInstance());

            case 19: // com.torrivex.principalplus.viewmodels.ProfileViewModel 
            return (T) injectProfileViewModel(ProfileViewModel_Factory.newInstance());

            case 20: // com.torrivex.principalplus.viewmodels.ResourceViewModel 
            return (T) injectResourceViewModel(ResourceViewModel_Factory.newInstance());

            case 21: // com.torrivex.principalplus.viewmodels.SponsorViewModel 
            return (T) injectSponsorViewModel(SponsorViewModel_Factory.newInstance());

            case 22: // com.torrivex.principalplus.viewmodels.StaffCommunicationViewModel 
            return (T) injectStaffCommunicationViewModel(StaffCommunicationViewModel_Factory.newInstance());

            case 23: // com.torrivex.principalplus.viewmodels.listings.SubCategoryViewModel 
            return (T) injectSubCategoryViewModel(SubCategoryViewModel_Factory.newInstance());

            case 24: // com.torrivex.principalplus.viewmodels.SubscriptionViewModel 
            return (T) injectSubscriptionViewModel(SubscriptionViewModel_Factory.newInstance());

            // Reached only with an id outside 0 to 24, which no accessor passes. The
            // AssertionError carries that id.
            default: throw new AssertionError(id);
          }
        }
      }
    }
  }

  /**
   * Creates the one OkHttpClient for the whole component on the first call and returns the same
   * object on every later call. Every repository, the broadcast receiver and the service all get
   * their client from here.
   */
  private OkHttpClient authClientOkHttpClient() {
    Object local = authClientOkHttpClient;
    if (local instanceof MemoizedSentinel) {
      // Takes the lock on the sentinel object and re-reads the field. If two threads arrive
      // together, only one calls getClientWithAuth, and the other finds the stored client on its
      // second read.
      synchronized (local) {
        local = authClientOkHttpClient;
        if (local instanceof MemoizedSentinel) {
          // The client comes from ApiClient_GetClientWithAuthFactory.getClientWithAuth, given the
          // Application from the module.
          local = ApiClient_GetClientWithAuthFactory.getClientWithAuth(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          // reentrantCheck stores the new client. If a nested call during creation had already
          // stored a different client, it fails instead of keeping two.
          authClientOkHttpClient = DoubleCheck.reentrantCheck(authClientOkHttpClient, local);
        }
      }
    }
    // The cast holds on both paths. The lock-free path reaches here only with a non-sentinel
    // value, and the locked path with the client it just stored or found.
    return (OkHttpClient) local;
  }
}
