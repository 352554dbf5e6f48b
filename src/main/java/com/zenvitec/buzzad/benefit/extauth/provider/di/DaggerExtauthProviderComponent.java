/*
 * Wires the external-auth provider managers from a single Context, which is the only state this
 * component holds. Each inject call fills a manager's fields with use cases. Those use cases sit
 * on repositories, and the repositories sit on local datasources built from a DataStore. The
 * provider repository also has a remote datasource on top of a service API, and that API is itself
 * built from three session use cases. Nothing is cached: every accessor constructs a fresh chain,
 * so two managers, or two fields of one manager, never share a use case, repository or datasource
 * object. Obtain an instance through factory().create(context).
 */
package com.zenvitec.buzzad.benefit.extauth.provider.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAccountIdRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAdClickCountRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthProviderRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthSessionRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthAccountIdLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthAdClickCountLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthProviderLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthSessionLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthProviderRemoteDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthServiceApi;
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthModule_ProvideExternalAuthDataStoreFactory;
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthModule_ProvideExternalAuthServiceApiFactory;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.CacheExternalAuthSessionUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.IncrementExternalAuthAdClickCountUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthAccountIdUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthAdClickCountUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthCurrentProviderUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthSessionUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthSessionUseCase;
import com.zenvitec.buzzad.benefit.extauth.provider.ExternalAuthProviderManager;
import com.zenvitec.buzzad.benefit.extauth.provider.ExternalAuthProviderManager_MembersInjector;
import com.zenvitec.buzzad.benefit.extauth.provider.ExternalAuthProviderTickerManager;
import com.zenvitec.buzzad.benefit.extauth.provider.ExternalAuthProviderTickerManager_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerExtauthProviderComponent implements ExtauthProviderComponent {
  /**
   * The only field, captured at creation. Every dependency is derived from it on demand, so the
   * graph holds no other instances between calls.
   */
  private final Context context;

  private DaggerExtauthProviderComponent(Context context) {
    this.context = context;
  }

  /**
   * Returns a new Factory on each call. The constructor is private, so Factory.create is the only
   * way to obtain a component.
   */
  public static ExtauthProviderComponent.Factory factory() {
    return new Factory();
  }

  @Override
  public void inject(ExternalAuthProviderManager manager) {
    injectProviderManager(manager);
  }

  @Override
  public void inject(ExternalAuthProviderTickerManager tickerManager) {
    injectProviderTickerManager(tickerManager);
  }

  /**
   * Called by each of the four local datasource accessors. Every call goes back to the module
   * factory, and this component never keeps the result.
   */
  private DataStore dataStore() {
    return ExtauthModule_ProvideExternalAuthDataStoreFactory.provideExternalAuthDataStore(context);
  }

  /**
   * Building the service API builds three session use cases. Each one calls
   * externalAuthSessionRepositoryImpl() separately, so one API instance brings three session
   * repositories and three session local datasources with it.
   */
  private ExternalAuthServiceApi externalAuthServiceApi() {
    return ExtauthModule_ProvideExternalAuthServiceApiFactory.provideExternalAuthServiceApi(
        resetExternalAuthSessionUseCase(), cacheExternalAuthSessionUseCase(), loadExternalAuthSessionUseCase());
  }

  private ExternalAuthProviderLocalDatasource externalAuthProviderLocalDatasource() {
    return new ExternalAuthProviderLocalDatasource(dataStore());
  }

  private ExternalAuthProviderRemoteDatasource externalAuthProviderRemoteDatasource() {
    return new ExternalAuthProviderRemoteDatasource(externalAuthServiceApi());
  }

  /**
   * Combines the remote and local provider datasources. Constructing it pulls in the whole session
   * chain through externalAuthServiceApi(), so this is the heaviest accessor here.
   */
  private ExternalAuthProviderRepositoryImpl externalAuthProviderRepositoryImpl() {
    return new ExternalAuthProviderRepositoryImpl(externalAuthProviderRemoteDatasource(), externalAuthProviderLocalDatasource());
  }

  private LoadExternalAuthCurrentProviderUseCase loadExternalAuthCurrentProviderUseCase() {
    return new LoadExternalAuthCurrentProviderUseCase(externalAuthProviderRepositoryImpl());
  }

  private ExternalAuthAccountIdLocalDatasource externalAuthAccountIdLocalDatasource() {
    return new ExternalAuthAccountIdLocalDatasource(dataStore());
  }

  private ExternalAuthAccountIdRepositoryImpl externalAuthAccountIdRepositoryImpl() {
    return new ExternalAuthAccountIdRepositoryImpl(externalAuthAccountIdLocalDatasource());
  }

  private LoadExternalAuthAccountIdUseCase loadExternalAuthAccountIdUseCase() {
    return new LoadExternalAuthAccountIdUseCase(externalAuthAccountIdRepositoryImpl());
  }

  private ExternalAuthAdClickCountLocalDatasource externalAuthAdClickCountLocalDatasource() {
    return new ExternalAuthAdClickCountLocalDatasource(dataStore());
  }

  /**
   * The increment and load use cases each call this accessor, so each gets its own repository and
   * local datasource instance rather than a shared one.
   */
  private ExternalAuthAdClickCountRepositoryImpl externalAuthAdClickCountRepositoryImpl() {
    return new ExternalAuthAdClickCountRepositoryImpl(externalAuthAdClickCountLocalDatasource());
  }

  private IncrementExternalAuthAdClickCountUseCase incrementExternalAuthAdClickCountUseCase() {
    return new IncrementExternalAuthAdClickCountUseCase(externalAuthAdClickCountRepositoryImpl());
  }

  private LoadExternalAuthAdClickCountUseCase loadExternalAuthAdClickCountUseCase() {
    return new LoadExternalAuthAdClickCountUseCase(externalAuthAdClickCountRepositoryImpl());
  }

  /**
   * The session accessors below serve only the service API. No manager receives a session use case
   * directly.
   */
  private ResetExternalAuthSessionUseCase resetExternalAuthSessionUseCase() {
    return new ResetExternalAuthSessionUseCase(externalAuthSessionRepositoryImpl());
  }

  private ExternalAuthSessionLocalDatasource externalAuthSessionLocalDatasource() {
    return new ExternalAuthSessionLocalDatasource(dataStore());
  }

  private ExternalAuthSessionRepositoryImpl externalAuthSessionRepositoryImpl() {
    return new ExternalAuthSessionRepositoryImpl(externalAuthSessionLocalDatasource());
  }

  private CacheExternalAuthSessionUseCase cacheExternalAuthSessionUseCase() {
    return new CacheExternalAuthSessionUseCase(externalAuthSessionRepositoryImpl());
  }

  private LoadExternalAuthSessionUseCase loadExternalAuthSessionUseCase() {
    return new LoadExternalAuthSessionUseCase(externalAuthSessionRepositoryImpl());
  }

  /**
   * Sets the current-provider and account-id use cases on the manager. The two steps are
   * independent of each other. The returned instance is ignored by inject, which relies on the
   * mutation alone.
   */
  private ExternalAuthProviderManager injectProviderManager(ExternalAuthProviderManager instance) {
    ExternalAuthProviderManager_MembersInjector.injectLoadExternalAuthCurrentProviderUseCase(instance, loadExternalAuthCurrentProviderUseCase());
    ExternalAuthProviderManager_MembersInjector.injectLoadExternalAuthAccountIdUseCase(instance, loadExternalAuthAccountIdUseCase());
    return instance;
  }

  /**
   * Sets three use cases on the ticker manager. Its current-provider use case is a separate object
   * graph from the one given to ExternalAuthProviderManager, including its own service API and
   * session chain.
   */
  private ExternalAuthProviderTickerManager injectProviderTickerManager(
      ExternalAuthProviderTickerManager instance) {
    ExternalAuthProviderTickerManager_MembersInjector.injectLoadExternalAuthCurrentProviderUseCase(instance, loadExternalAuthCurrentProviderUseCase());
    ExternalAuthProviderTickerManager_MembersInjector.injectIncrementExternalAuthAdClickCountUseCase(instance, incrementExternalAuthAdClickCountUseCase());
    ExternalAuthProviderTickerManager_MembersInjector.injectLoadExternalAuthAdClickCountUseCase(instance, loadExternalAuthAdClickCountUseCase());
    return instance;
  }

  private static final class Factory implements ExtauthProviderComponent.Factory {
    @Override
    public ExtauthProviderComponent create(Context context) {
      // Rejects a null context at creation time, so a missing context fails here and not later,
      // deep inside dataStore() or the service API.
      Preconditions.checkNotNull(context);
      return new DaggerExtauthProviderComponent(context);
    }
  }
}
