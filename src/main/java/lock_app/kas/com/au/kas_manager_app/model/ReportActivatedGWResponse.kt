package lock_app.kas.com.au.kas_manager_app.model

/**
 * gateways/activate answers with the same gateway record as gateways/reset.
 */
typealias ReportActivatedGWResponse = ReportResetGWResponse
