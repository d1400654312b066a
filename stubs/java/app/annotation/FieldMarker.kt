// Stand-in for the MVVM library's FieldMarker: marks an activity field that KtMvvm fills with its ViewModel.
package app.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldMarker
