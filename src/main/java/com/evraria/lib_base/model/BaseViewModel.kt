package com.evraria.lib_base.model

/**
 * Base of the screens' view models; the screens here keep no state in it.
 */
open class BaseViewModel
