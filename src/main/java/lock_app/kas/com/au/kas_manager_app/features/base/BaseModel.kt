package lock_app.kas.com.au.kas_manager_app.features.base

// common type for models passed through the viewmodels and recyclerView adapters
interface BaseModel
