/*
 * Builds and holds the per-screen dependency graph: a Builder collects an ApplicationComponent and
 * a ViewModelHost, build() checks that both are present, and initialize wires a chain of
 * providers. The chain runs from the host and a ViewModelFactory to one shared ViewModelProvider,
 * and from that to one provider per screen view model. Each inject call then writes a view model
 * and a KasApi into the given activity, fragment or screen through its MembersInjector helper.
 * View models come from cached providers owned by this component, while the KasApi is fetched from
 * the ApplicationComponent on every injection.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayFragment;
import lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayFragment_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayViewModel;
import lock_app.kas.com.au.kas_manager_app.features.home.AccountFragment;
import lock_app.kas.com.au.kas_manager_app.features.home.AccountFragment_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.home.AccountViewModel;
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import lock_app.kas.com.au.kas_manager_app.features.home.MobileKeysActivity;
import lock_app.kas.com.au.kas_manager_app.features.home.MobileKeysActivity_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.home.MobileKeysViewModel;
import lock_app.kas.com.au.kas_manager_app.features.home.UnactivatedDevicesFragment;
import lock_app.kas.com.au.kas_manager_app.features.home.UnactivatedDevicesFragment_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.home.UnactivatedScreenViewModel;
import lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListFragment;
import lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListFragment_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListViewModel;
import lock_app.kas.com.au.kas_manager_app.features.locks.LocksFragment;
import lock_app.kas.com.au.kas_manager_app.features.locks.LocksFragment_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.locks.LocksViewModel;
import lock_app.kas.com.au.kas_manager_app.features.login.ForgotViewModel;
import lock_app.kas.com.au.kas_manager_app.features.login.LoginActivity;
import lock_app.kas.com.au.kas_manager_app.features.login.LoginActivity_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.login.LoginViewModel;
import lock_app.kas.com.au.kas_manager_app.features.login.PasswordResetActivity;
import lock_app.kas.com.au.kas_manager_app.features.login.PasswordResetActivity_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.login.RegisterActivity;
import lock_app.kas.com.au.kas_manager_app.features.login.RegisterActivity_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.login.RegisterViewModel;
import lock_app.kas.com.au.kas_manager_app.features.pin.PinGenerate;
import lock_app.kas.com.au.kas_manager_app.features.pin.PinGenerate_MembersInjector;
import lock_app.kas.com.au.kas_manager_app.features.share.ShareKey;
import lock_app.kas.com.au.kas_manager_app.features.share.ShareKeyViewModel;
import lock_app.kas.com.au.kas_manager_app.features.share.ShareKey_MembersInjector;

/**
 * The cached providers below are instance fields, so a second component built for another host
 * gets its own ViewModelProvider and its own view models.
 */
public final class DaggerInstanceComponent implements InstanceComponent {
  /**
   * Wraps the host given to the Builder and feeds the shared ViewModelProvider below.
   */
  private Provider<ViewModelHost> hostProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Cached on first get(), so every view model provider in this component shares one
   * ViewModelProvider built from the same host and factory.
   */
  private Provider<ViewModelProvider> provideViewModelProvider$app_releaseProvider;

  private Provider<LoginViewModel> provideLoginViewModel$app_releaseProvider;

  /**
   * Kept as a plain reference rather than a provider, and each inject helper calls provideKasApi()
   * on it at injection time.
   */
  private ApplicationComponent applicationComponent;

  private Provider<LocksViewModel> provideLockViewModel$app_releaseProvider;

  private Provider<GatewayViewModel> provideGatewayViewModel$app_releaseProvider;

  private Provider<RegisterViewModel> provideRegisterViewModel$app_releaseProvider;

  private Provider<ForgotViewModel> provideForgotViewModel$app_releaseProvider;

  private Provider<UnactivatedScreenViewModel> provideUnactivatedScreenViewModel$app_releaseProvider;

  private Provider<KeyListViewModel> provideKeyListViewModel$app_releaseProvider;

  private Provider<ShareKeyViewModel> provideShareKeyViewModel$app_releaseProvider;

  private Provider<AccountViewModel> provideAccountViewModel$app_releaseProvider;

  private Provider<MobileKeysViewModel> provideMobileKeysViewModel$app_releaseProvider;

  /**
   * Reachable only through Builder.build(), which has already checked that both required inputs
   * are non-null.
   */
  private DaggerInstanceComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts construction; the returned Builder must receive an ApplicationComponent and a
   * ViewModelHost before build() succeeds.
   */
  public static InstanceComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters here, because each create call captures the current value of the
   * provider fields it is passed. hostProvider and viewModelFactoryProvider must be set before the
   * ViewModelProvider provider, and that one before every view model provider; moving a line up
   * would hand a factory a null provider.
   */
  private void initialize(final Builder builder) {
    // InstanceFactory returns the same host object on every get().
    this.hostProvider = InstanceFactory.create(builder.host);
    // DoubleCheck.provider memoizes: the first get() creates a ViewModelFactory, and later calls
    // from any thread return that same object.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create());
    // The ViewModelProvider is built once from the host and the factory, so each view model
    // obtained through it is tied to that one host.
    this.provideViewModelProvider$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideViewModelProvider$app_releaseFactory.create(hostProvider, viewModelFactoryProvider));
    // Like every view model provider here, this one is memoized. Injecting two LoginActivity
    // instances through the same component hands both the same LoginViewModel, and only the first
    // get() goes through the ViewModelProvider.
    this.provideLoginViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideLoginViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    // Its place among the provider steps does not matter, because no provider created in this
    // method captures it.
    this.applicationComponent = builder.applicationComponent;
    this.provideLockViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideLockViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    this.provideGatewayViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideGatewayViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    this.provideRegisterViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideRegisterViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    this.provideForgotViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideForgotViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    this.provideUnactivatedScreenViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideUnactivatedScreenViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    this.provideKeyListViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideKeyListViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    this.provideShareKeyViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideShareKeyViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    this.provideAccountViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideAccountViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
    this.provideMobileKeysViewModel$app_releaseProvider = DoubleCheck.provider(ViewModelModule_ProvideMobileKeysViewModel$app_releaseFactory.create(provideViewModelProvider$app_releaseProvider));
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  /**
   * HomeActivity receives nothing: the body is empty, so this call leaves the activity unchanged.
   */
  @Override
  public void inject(HomeActivity activity) {
  }

  @Override
  public void inject(LocksFragment fragment) {
    injectLocksFragment(fragment);
  }

  @Override
  public void inject(GatewayFragment fragment) {
    injectGatewayFragment(fragment);
  }

  @Override
  public void inject(RegisterActivity activity) {
    injectRegisterActivity(activity);
  }

  @Override
  public void inject(PasswordResetActivity activity) {
    injectPasswordResetActivity(activity);
  }

  @Override
  public void inject(UnactivatedDevicesFragment fragment) {
    injectUnactivatedDevicesFragment(fragment);
  }

  @Override
  public void inject(PinGenerate pinGenerate) {
    injectPinGenerate(pinGenerate);
  }

  @Override
  public void inject(KeyListFragment fragment) {
    injectKeyListFragment(fragment);
  }

  @Override
  public void inject(ShareKey shareKey) {
    injectShareKey(shareKey);
  }

  @Override
  public void inject(AccountFragment fragment) {
    injectAccountFragment(fragment);
  }

  @Override
  public void inject(MobileKeysActivity activity) {
    injectMobileKeysActivity(activity);
  }

  /**
   * Each private helper follows the same shape: fetch the cached view model, fetch a KasApi, hand
   * both to the screen's MembersInjector, and return the same instance it was given.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectViewModel(instance, provideLoginViewModel$app_releaseProvider.get());
    // provideKasApi() is called anew for each injection. A null result makes
    // Preconditions.checkNotNull throw NullPointerException with the quoted message, after the
    // view model above has already been set.
    LoginActivity_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LocksFragment injectLocksFragment(LocksFragment instance) {
    LocksFragment_MembersInjector.injectViewModel(instance, provideLockViewModel$app_releaseProvider.get());
    LocksFragment_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private GatewayFragment injectGatewayFragment(GatewayFragment instance) {
    GatewayFragment_MembersInjector.injectViewModel(instance, provideGatewayViewModel$app_releaseProvider.get());
    GatewayFragment_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
    RegisterActivity_MembersInjector.injectViewModel(instance, provideRegisterViewModel$app_releaseProvider.get());
    RegisterActivity_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PasswordResetActivity injectPasswordResetActivity(PasswordResetActivity instance) {
    PasswordResetActivity_MembersInjector.injectViewModel(instance, provideForgotViewModel$app_releaseProvider.get());
    PasswordResetActivity_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private UnactivatedDevicesFragment injectUnactivatedDevicesFragment(UnactivatedDevicesFragment instance) {
    UnactivatedDevicesFragment_MembersInjector.injectViewModel(instance, provideUnactivatedScreenViewModel$app_releaseProvider.get());
    UnactivatedDevicesFragment_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * PinGenerate receives only a KasApi, and this component has no view model provider for it.
   */
  private PinGenerate injectPinGenerate(PinGenerate instance) {
    PinGenerate_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Here the KasApi is injected before the view model, as it also is for ShareKey and
   * AccountFragment, so a null KasApi stops injection before either field is set.
   */
  private KeyListFragment injectKeyListFragment(KeyListFragment instance) {
    KeyListFragment_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    KeyListFragment_MembersInjector.injectViewModel(instance, provideKeyListViewModel$app_releaseProvider.get());
    return instance;
  }

  private ShareKey injectShareKey(ShareKey instance) {
    ShareKey_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    ShareKey_MembersInjector.injectViewModel(instance, provideShareKeyViewModel$app_releaseProvider.get());
    return instance;
  }

  private AccountFragment injectAccountFragment(AccountFragment instance) {
    AccountFragment_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    AccountFragment_MembersInjector.injectViewModel(instance, provideAccountViewModel$app_releaseProvider.get());
    return instance;
  }

  private MobileKeysActivity injectMobileKeysActivity(MobileKeysActivity instance) {
    MobileKeysActivity_MembersInjector.injectViewModel(instance, provideMobileKeysViewModel$app_releaseProvider.get());
    MobileKeysActivity_MembersInjector.injectMKasApi(instance, Preconditions.checkNotNull(applicationComponent.provideKasApi(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the two required inputs. The setters reject null at once with NullPointerException,
   * and build() rejects any input that was never set.
   */
  private static final class Builder implements InstanceComponent.Builder {
    private ApplicationComponent applicationComponent;

    private ViewModelHost host;

    @Override
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Override
    public Builder host(ViewModelHost host) {
      this.host = Preconditions.checkNotNull(host);
      return this;
    }

    /**
     * Accepts a ViewModelModule and keeps nothing from it; each ViewModelModule method this
     * component relies on is reached through a static call in its factory.
     */
    @Override
    public Builder viewModelModule(ViewModelModule viewModelModule) {
      return this;
    }

    @Override
    public InstanceComponent build() {
      // The checks run in a fixed order, so with neither input set the message names
      // ApplicationComponent. For example, builder().host(h).build() throws IllegalStateException
      // ending in "ApplicationComponent must be set".
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // Reached only once applicationComponent is present.
      if (host == null) {
        throw new IllegalStateException(ViewModelHost.class.getCanonicalName() + " must be set");
      }
      return new DaggerInstanceComponent(this);
    }
  }
}
