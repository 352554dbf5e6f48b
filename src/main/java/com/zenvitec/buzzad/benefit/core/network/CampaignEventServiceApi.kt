/*
 * Interface with no members; it declares no server calls.
 */
package com.zenvitec.buzzad.benefit.core.network

interface CampaignEventServiceApi
