/*
 * Each inject call asks the module for a new ConfigServiceApi, passes it to provideConfigUseCase
 * and writes the result into RemoteConfig.useCase. Nothing is cached between calls. A null from
 * either provider raises a NullPointerException with the message shown.
 */
package com.zenvitec.lib.config.domain;

import com.zenvitec.lib.config.RemoteConfig;

import dagger.internal.Preconditions;

/**
 * Written by hand in the form dagger-compiler gives ConfigComponent: a builder that takes the
 * module, and a members injector that sets RemoteConfig.useCase.
 */
public final class DaggerConfigComponent implements ConfigComponent {
  private final ConfigModule configModule;

  private DaggerConfigComponent(ConfigModule configModuleParam) {
    this.configModule = configModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private ConfigUseCase getConfigUseCase() {
    return Preconditions.checkNotNull(configModule.provideConfigUseCase(Preconditions.checkNotNull(configModule.provideConfigServiceApi(), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public void inject(RemoteConfig remoteConfig) {
    injectRemoteConfig(remoteConfig);
  }

  private RemoteConfig injectRemoteConfig(RemoteConfig instance) {
    instance.useCase = getConfigUseCase();
    return instance;
  }

  public static final class Builder {
    private ConfigModule configModule;

    private Builder() {
    }

    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    public ConfigComponent build() {
      // Throws IllegalStateException when configModule was never set, since the module takes
      // constructor arguments and cannot be created here.
      Preconditions.checkBuilderRequirement(configModule, ConfigModule.class);
      return new DaggerConfigComponent(configModule);
    }
  }
}
