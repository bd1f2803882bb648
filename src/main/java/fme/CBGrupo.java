package fme;

// grupo de candidaturas: este formulário faz uma candidatura isolada
class CBGrupo
{
    boolean started = false;

    boolean exists(String field, String v)
    {
        return false;
    }
}
