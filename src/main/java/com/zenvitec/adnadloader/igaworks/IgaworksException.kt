package com.zenvitec.adnadloader.igaworks

/** An IGAWorks load failure, with the network's error message. */
class IgaworksException(message: String?) : Exception(message)
