package xxx.ximerix.plapser2.campus.ui

/** The schedule's name of the auditory chosen on the map, handed to the schedule search. */
typealias AuditorySearchRequest = String
