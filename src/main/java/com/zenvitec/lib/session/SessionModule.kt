/*
 * Dagger module of the session scope; it declares no bindings.
 */
package com.zenvitec.lib.session

import dagger.Module

@Module
class SessionModule
