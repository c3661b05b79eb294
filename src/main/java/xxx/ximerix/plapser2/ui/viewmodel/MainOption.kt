package xxx.ximerix.plapser2.ui.viewmodel

/** One option of the widget set-up list: a group or a teacher's name. */
typealias MainOption = String
