package app.dashboard3

/**
 * Energy tab of the demo stabilizer dashboard: the energy chart under its own injection entry,
 * showing the data of the activity's demo view model.
 */
class ViewModelFragment : HiltFragmentBase()
