/*
 * Dagger module of the unit scope; it declares no bindings.
 */
package com.zenvitec.lib.unit

import dagger.Module

@Module
class UnitModule
