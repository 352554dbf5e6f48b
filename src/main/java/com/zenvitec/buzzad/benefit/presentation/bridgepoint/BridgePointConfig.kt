package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import java.io.Serializable

/** Settings of the bridge-point sheet, handed to it in its arguments. */
class BridgePointConfig : Serializable
