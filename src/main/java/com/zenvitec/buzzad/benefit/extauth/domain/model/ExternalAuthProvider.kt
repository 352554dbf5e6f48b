package com.zenvitec.buzzad.benefit.extauth.domain.model

/** The provider the domain layer hands around is the stored one. */
typealias ExternalAuthProvider = com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
