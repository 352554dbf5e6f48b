/*
 * Dagger module with no provider methods, so including it adds no bindings.
 */
package com.zenvitec.lib.apiclient

import dagger.Module

@Module
class ApiClientModule
