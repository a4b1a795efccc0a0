/*
 * Declares an abstract fragment base on HiltFragmentRoot, adding no members.
 */
package app.login

abstract class BaseFragment : HiltFragmentRoot()
